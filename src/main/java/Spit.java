import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/**
 * A camel's spit: thrown by its owner, it falls and dies when it lands. Another camel it hits is
 * told hitWithSpit and the spit is used up.
 */
public class Spit extends FloatableEntity {

  protected Camel owner = null;  // not saved; a reloaded spit hits every camel
  protected int direction = 0;   // the side it was spat to, as Camel.spit gives it

  public Spit() {
    super();
  }

  public Spit(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds, Camel theOwner) {
    super(xBnd, yBnd, srcImgs, srcSnds);
    owner = theOwner;
  }

  /** Records the side it was spat to; Camel.spit has already set the velocity. */
  public void setDirection(int dir) {
    direction = dir % 8;
  }

  public void move(double time) {
    super.move(time);
    if (locZ <= 0.0) kill();
  }

  public boolean collide(Entity object) {
    if (isAlive() && object != owner && object instanceof Camel && isVisible() && object.isVisible()
        && object.inside(getBoundingBox())) {
      ((Camel) object).hitWithSpit(this);
      kill();
      return true;
    }
    return false;
  }

  public void write(DataOutputStream fout) throws IOException {
    super.write(fout);
    fout.writeInt(direction);
  }

  public void read(DataInputStream fin) throws IOException {
    super.read(fin);
    direction = fin.readInt();
  }
}
