/*
 * An entity drawn as an on/off icon: setEnabled picks which of the image's two side-by-side
 * columns is shown, calcSize sizes one column, and hidden icons ignore clicks.
 */
import java.awt.Image;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

public class CamelIcon extends Entity {

  public static final int ENABLED=1;
  public static final int DISABLED=0;

  protected boolean enabled = true;

  public CamelIcon(int xBnd, int yBnd) {
    super(xBnd,yBnd);
  }

  public CamelIcon(int xBnd, int yBnd, Image srcImg, Sound srcSnd) {
    super(xBnd,yBnd,srcImg,srcSnd);
  }

  public CamelIcon(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd,yBnd,srcImgs,srcSnds);
  }

  public void setEnabled(boolean value) {
    enabled = value;
    // Enabled shows column 1 and disabled shows column 0, as the ENABLED and DISABLED constants
    // give.
    if (enabled) currentColumn = ENABLED;
    else currentColumn = DISABLED;
  }

  public boolean getEnabled() {return enabled;}

  public void calcSize() {
    height = theImgs[0].getHeight(this);
    width = theImgs[0].getWidth(this) / 2;  // the image holds two columns
  }

  /**
   * A hidden icon never reports a click, even inside its bounds.
   */
  public boolean clickedInside(int wX, int wY) {
    return visible && super.clickedInside(wX,wY);
  }

}
