import java.awt.Image;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/**
 * Something a camel eats when it runs into it. The camel faces the food, eats, and kills it when
 * done (Camel.eatMove).
 */
public class Food extends Entity {

  public Food() {
    super();
  }

  public Food(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }

  public boolean collide(Entity object) {
    if (isAlive() && object instanceof Camel && isVisible() && object.isVisible()
        && object.inside(getBoundingBox())) {
      Camel theCamel = (Camel) object;
      if (!theCamel.eaten(this)) {
        // direction from the camel to the food; set before collided so it is not merged
        theCamel.setCollisionDirection(getCollidedDirection(theCamel) + 4);
        theCamel.setCollided(true);
        theCamel.eat(this);
      }
      return true;
    }
    return false;
  }
}
