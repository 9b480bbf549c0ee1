import java.awt.Image;

import org.eliu.game.Sound;

/** A fence piece seen from the front (runs across). */
public class FenceFront extends Fence {

  public FenceFront() {
    super();
  }

  public FenceFront(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }
}
