import java.awt.Image;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/** Mud: a camel that touches it gets stuck for good, and the level is lost (CamelGame.step). */
public class Mud extends Entity {

  public Mud() {
    super();
  }

  public Mud(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }

  public boolean collide(Entity object) {
    if (object instanceof Camel && super.collide(object)) {
      ((Camel) object).stop();
      return true;
    }
    return false;
  }
}
