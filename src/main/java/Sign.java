import java.awt.Image;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/** The introductory sign shown before training starts. */
public class Sign extends Entity {

  public Sign(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }
}
