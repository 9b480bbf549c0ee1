import java.awt.Image;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/** A fence piece seen from the front (runs across). */
public class FenceFront extends Fence {

  public FenceFront() {
    super();
  }

  public FenceFront(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }

  /**
   * Pieces of a wall stand side by side, so a camel across a joint touches two in one step; only
   * the first reverses it (Fence.collide marks the camel collided after bouncing it).
   */
  public void bounce(Entity object, int dir) {
    if (!object.isCollided()) super.bounce(object, dir);
  }
}
