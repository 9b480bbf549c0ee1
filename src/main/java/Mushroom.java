import java.awt.Image;

import org.eliu.game.Sound;

/** A mushroom, the food the player drops for the camels. */
public class Mushroom extends Food {

  public Mushroom() {
    super();
  }

  public Mushroom(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }
}
