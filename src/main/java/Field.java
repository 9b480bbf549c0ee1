import java.awt.Graphics;
import java.awt.image.ImageObserver;

import org.eliu.game.Entity;
import org.eliu.game.EntityVector;

/**
 * A w x h area. Camels wholly inside it become its interlopers, which it draws, since CamelGame
 * stops drawing a camel once it is in the target. Its image, if any, is tiled over the area.
 */
public class Field extends Entity {

  protected EntityVector interlopers = new EntityVector();

  public Field() {
    super();
  }

  public Field(int w, int h, int xBnd, int yBnd) {
    super(xBnd, yBnd);
    width = w;
    height = h;
  }

  /** The size is the field's own, not its image's. */
  public void calcSize() {}

  public EntityVector getInterlopers() {return interlopers;}

  public boolean collide(Entity object) {
    if (getBoundingBox().contains(object.getBoundingBox())) {
      if (!interlopers.contains(object)) interlopers.add(object);
      return true;
    }
    return false;
  }

  public void cleanup() {
    for (int i = interlopers.size() - 1; i >= 0; i--) {
      if (!((Entity) interlopers.get(i)).isAlive()) interlopers.removeElementAt(i);
    }
  }

  public void drawFrame(Graphics g, ImageObserver observer) {
    if (theImgs == null || theImgs[0] == null) return;
    int w = theImgs[0].getWidth(this), h = theImgs[0].getHeight(this);
    if (w <= 0 || h <= 0) return;
    Graphics area = g.create((int) locX, (int) locY, width, height);
    for (int x = 0; x < width; x += w) {
      for (int y = 0; y < height; y += h) area.drawImage(theImgs[0], x, y, observer);
    }
    area.dispose();
  }

  public void draw(Graphics g, ImageObserver observer) {
    super.draw(g, observer);
    interlopers.sort();
    for (int i = 0; i < interlopers.size(); i++) ((Entity) interlopers.get(i)).draw(g, observer);
  }
}
