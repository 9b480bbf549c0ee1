import java.awt.Image;
import java.awt.Rectangle;

import org.eliu.game.Entity;
import org.eliu.game.EntityVector;
import org.eliu.game.Sound;

/**
 * A pen of fences: across FenceFront pieces along the top and bottom, down FenceSide pieces down
 * the left and right, the side openSide (ring: 0 top, 2 right, 4 bottom, 6 left) left open. The
 * front rows span the full width; the sides stand between them. getBoundingBox is the inside.
 */
public class Pen extends Entity {

  protected int openSide, across, down;
  protected int sideWidth, frontHeight;  // thickness of the walls
  protected EntityVector members = new EntityVector();

  public Pen(int anOpenSide, int numAcross, int numDown, int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd);
    openSide = anOpenSide;
    across = numAcross;
    down = numDown;
    Fence front = new FenceFront(xBnd, yBnd, new Image[] {srcImgs[0]}, srcSnds);
    Fence side = new FenceSide(xBnd, yBnd, new Image[] {srcImgs[1]}, srcSnds);
    frontHeight = front.getHeight();
    sideWidth = side.getWidth();
    width = across * front.getWidth();
    height = 2 * frontHeight + down * side.getHeight();
    // members run top, right, bottom, left, as place expects
    for (int s = 0; s < 8; s += 2) {
      if (s == openSide) continue;
      for (int i = 0; i < (s % 4 == 0 ? across : down); i++) {
        if (s % 4 == 0) members.add(new FenceFront(xBnd, yBnd, new Image[] {srcImgs[0]}, srcSnds));
        else members.add(new FenceSide(xBnd, yBnd, new Image[] {srcImgs[1]}, srcSnds));
      }
    }
  }

  public EntityVector getMembers() {return members;}

  public void place(double x, double y) {
    super.place(x, y);
    int k = 0;
    for (int s = 0; s < 8; s += 2) {
      if (s == openSide) continue;
      for (int i = 0; i < (s % 4 == 0 ? across : down); i++) {
        Entity f = (Entity) members.get(k++);
        switch (s) {
          case 0: f.place(x + i * f.getWidth(), y); break;
          case 2: f.place(x + width - sideWidth, y + frontHeight + i * f.getHeight()); break;
          case 4: f.place(x + i * f.getWidth(), y + height - frontHeight); break;
          case 6: f.place(x, y + frontHeight + i * f.getHeight()); break;
        }
      }
    }
  }

  public Rectangle getBoundingBox() {
    return new Rectangle((int) locX + sideWidth, (int) locY + frontHeight, width - 2 * sideWidth, height - 2 * frontHeight);
  }
}
