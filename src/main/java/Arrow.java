import java.awt.Image;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/**
 * An arrow pointing one of the eight ring directions (0 up, 2 right ...). Its sheet has one column
 * per direction and two rows: row 0 enabled, row 1 dimmed. It is placed by its centre.
 */
public class Arrow extends Entity {

  protected int direction = 0;
  protected boolean enabled = true;

  public Arrow(int xBnd, int yBnd) {
    super(xBnd, yBnd);
  }

  public Arrow(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }

  public void calcSize() {
    width = theImgs[0].getWidth(this) / 8;
    height = theImgs[0].getHeight(this) / 2;
  }

  public int getDirection() {return direction;}

  /** Values above 7 wrap onto the ring (Fence gives dir+4). */
  public void setDirection(int dir) {
    direction = dir % 8;
    currentColumn = direction;
  }

  public boolean getEnabled() {return enabled;}

  public void setEnabled(boolean value) {
    enabled = value;
    currentRow = enabled ? 0 : 1;
  }

  public void place(double x, double y) {
    super.place(x - width / 2, y - height / 2);
  }
}
