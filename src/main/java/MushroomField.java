import java.awt.Image;

import org.eliu.game.Sound;

/** A field of mushrooms: the same as a grass field, tiled with the mushroom image. */
public class MushroomField extends GrassField {

  public MushroomField() {
    super();
  }

  public MushroomField(int w, int h, int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(w, h, xBnd, yBnd, srcImgs, srcSnds);
  }
}
