import java.awt.Image;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/** The shovel shown on a fence being dug out. It is placed by its centre. */
public class Shovel extends Entity {

  public Shovel(int xBnd, int yBnd) {
    super(xBnd, yBnd);
  }

  public Shovel(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }

  public void place(double x, double y) {
    super.place(x - width / 2, y - height / 2);
  }
}
