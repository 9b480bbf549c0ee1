import java.awt.Image;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/** A fence piece seen from the side (runs up and down). */
public class FenceSide extends Fence {

  public FenceSide() {
    super();
  }

  public FenceSide(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }

  /** As in FenceFront, a camel that another piece bounced in this step is not reversed again. */
  public void bounce(Entity object, int dir) {
    if (!object.isCollided()) super.bounce(object, dir);
  }
}
