import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eliu.game.Entity;
import org.eliu.game.Sound;

/**
 * An entity that can rise off the ground: locZ is its height above the ground, Vz its vertical
 * speed and g the (negative) gravity. It is drawn raised by locZ and lands at locZ 0.
 */
public class FloatableEntity extends Entity {

  protected double locZ = 0.0;
  protected double Vz = 0.0;
  protected double g = -0.1;

  public FloatableEntity() {
    super();
  }

  public FloatableEntity(int xBnd, int yBnd) {
    super(xBnd, yBnd);
  }

  public FloatableEntity(int xBnd, int yBnd, Image srcImg, Sound srcSnd) {
    super(xBnd, yBnd, srcImg, srcSnd);
  }

  public FloatableEntity(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
    super(xBnd, yBnd, srcImgs, srcSnds);
  }

  public void place(double x, double y, double z) {
    place(x, y);
    locZ = z;
  }

  public void accelerate(double time, double Ax, double Ay, double Az) {
    accelerate(Ax * time, Ay * time);
    Vz += Az * time;
  }

  /** Gravity pulls locZ down to the ground, where it stops; x and y move as any entity. */
  public void move(double time) {
    Vz += g * time;
    locZ += Vz * time;
    if (locZ <= 0.0) {
      locZ = 0.0;
      Vz = 0.0;
    }
    super.move(time);
  }

  public void drawFrame(Graphics gr, ImageObserver observer) {
    gr.translate(0, -(int) locZ);
    super.drawFrame(gr, observer);
    gr.translate(0, (int) locZ);
  }

  public void write(DataOutputStream fout) throws IOException {
    super.write(fout);
    fout.writeDouble(locZ);
    fout.writeDouble(Vz);
  }

  public void read(DataInputStream fin) throws IOException {
    super.read(fin);
    locZ = fin.readDouble();
    Vz = fin.readDouble();
  }
}
