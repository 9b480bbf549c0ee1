import java.awt.Image;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/** A field of grass: a camel wholly inside it grazes there, kept within the field. */
public class GrassField extends Field {

  public GrassField() {
    super();
  }

  public GrassField(int w, int h, int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(w, h, xBnd, yBnd);
    setResources(srcImgs, srcSnds);
  }

  public boolean collide(Entity object) {
    if (super.collide(object)) {
      if (object instanceof Camel) ((Camel) object).graze(getBoundingBox());
      return true;
    }
    return false;
  }
}
