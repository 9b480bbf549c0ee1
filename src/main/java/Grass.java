import java.awt.Image;

import org.eliu.game.Sound;

/** A tuft of grass, food for the camels. */
public class Grass extends Food {

  public Grass() {
    super();
  }

  public Grass(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }
}
