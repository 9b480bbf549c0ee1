package org.eliu.game;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A moving sprite kept inside its bounds. It draws one frame (row, column) of an image sheet and
 * sorts by the bottom of its bounding box. States: 1 wandering, 2 seeking, 3 dead; subclasses
 * use 4 and up.
 */
public class Entity implements Sortable, ImageObserver {
	protected double locX, locY, Vx, Vy;
	// Camels add mass × time × 0.25 of tiredness per tick against a threshold of 2000.
	protected double mass = 10.0;
	protected int width, height, minX, minY, maxX, maxY;
	protected int state = 1;
	protected int collisionDirection;
	protected int rows = 1, columns = 1, currentRow, currentColumn, currentImg;
	// Not selectable by default, so only what a game marks (movable fences) can be dragged.
	protected boolean visible = true, selectable, collided, showHint;
	protected Image[] theImgs;
	protected Sound[] theSnds;
	protected AlphaComposite ac;

	public Entity() {}

	public Entity(int xBnd, int yBnd) {
		maxX = xBnd;
		maxY = yBnd;
	}

	public Entity(int xBnd, int yBnd, Image srcImg, Sound srcSnd) {
		this(xBnd, yBnd, srcImg == null ? null : new Image[] {srcImg}, new Sound[] {srcSnd});
	}

	public Entity(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
		this(xBnd, yBnd);
		setResources(srcImgs, srcSnds);
	}

	/** Sets width and height from the images; by default the whole first image. */
	public void calcSize() {
		width = theImgs[0].getWidth(this);
		height = theImgs[0].getHeight(this);
	}

	/** Without images the entity keeps its size and draws nothing. */
	public void setResources(Image[] srcImgs, Sound[] srcSnds) {
		theImgs = srcImgs;
		theSnds = srcSnds;
		if (theImgs != null) calcSize();
	}

	/**
	 * Moves by velocity × time. A velocity component still heading out of the bounds on a side
	 * the bounding box has crossed is reversed.
	 */
	public void move(double time) {
		locX += Vx * time;
		locY += Vy * time;
		Rectangle b = getBoundingBox();
		if ((b.x < minX && Vx < 0) || (b.x + b.width > maxX && Vx > 0)) Vx = -Vx;
		if ((b.y < minY && Vy < 0) || (b.y + b.height > maxY && Vy > 0)) Vy = -Vy;
	}

	public void place(double x, double y) {
		locX = x;
		locY = y;
	}

	public void accelerate(double Ax, double Ay) {
		Vx += Ax;
		Vy += Ay;
	}

	/** When both are visible and the object is inside this box, both are marked collided. */
	public boolean collide(Entity object) {
		if (isVisible() && object.isVisible() && object.inside(getBoundingBox())) {
			object.setCollided(true);
			collided = true;
			return true;
		}
		return false;
	}

	/**
	 * The ring direction (0 up, 2 right, 4 down, 6 left) from this box's centre to the object's.
	 * The offsets are scaled by the two boxes' combined size, so a long flat fence reports a
	 * camel on top of it as 0 even near its ends.
	 */
	public int getCollidedDirection(Entity object) {
		Rectangle a = getBoundingBox(), b = object.getBoundingBox();
		double dx = (b.getCenterX() - a.getCenterX()) / (a.width + b.width);
		double dy = (b.getCenterY() - a.getCenterY()) / (a.height + b.height);
		return (int) (Math.round(Math.toDegrees(Math.atan2(dx, -dy)) / 45.0) + 8) % 8;
	}

	public Rectangle getBoundingBox() {
		return new Rectangle((int) locX, (int) locY, width, height);
	}

	public boolean inside(Rectangle r) {return getBoundingBox().intersects(r);}

	public boolean inside(int x, int y) {return getBoundingBox().contains(x, y);}

	/** Whether the point is in the drawn frame of a visible entity. */
	public boolean clickedInside(int x, int y) {
		return visible && new Rectangle((int) locX, (int) locY, width, height).contains(x, y);
	}

	public void draw(Graphics g, ImageObserver observer) {
		drawFrame(g, observer);
		if (showHint) drawHint(g);
	}

	/** Draws shifted by (dx, dy). */
	public void draw(Graphics g, ImageObserver observer, int dx, int dy) {
		g.translate(dx, dy);
		draw(g, observer);
		g.translate(-dx, -dy);
	}

	/** Draws cell (currentRow, currentColumn) of the current image, through ac when it is set. */
	public void drawFrame(Graphics g, ImageObserver observer) {
		if (theImgs == null) return;
		Composite old = null;
		if (ac != null && g instanceof Graphics2D) {
			old = ((Graphics2D) g).getComposite();
			((Graphics2D) g).setComposite(ac);
		}
		int x = (int) locX, y = (int) locY, sx = currentColumn * width, sy = currentRow * height;
		g.drawImage(theImgs[currentImg], x, y, x + width, y + height, sx, sy, sx + width, sy + height, observer);
		if (old != null) ((Graphics2D) g).setComposite(old);
	}

	/** Draws the hint centred above the entity. */
	public void drawHint(Graphics g) {
		String hint = getHint();
		if (hint.length() > 0) {
			Game.drawMessage(g, hint, new Font("Serif", Font.PLAIN, 12), (int) locX + width / 2, (int) locY, 4);
		}
	}

	public String getHint() {return "";}

	public void kill() {state = 3;}

	public boolean isAlive() {return state != 3;}

	/** Writes location, velocity, state, visible, selectable, size and bounds. */
	public void write(DataOutputStream fout) throws IOException {
		fout.writeDouble(locX);
		fout.writeDouble(locY);
		fout.writeDouble(Vx);
		fout.writeDouble(Vy);
		fout.writeInt(state);
		fout.writeBoolean(visible);
		fout.writeBoolean(selectable);
		fout.writeInt(width);
		fout.writeInt(height);
		fout.writeInt(minX);
		fout.writeInt(minY);
		fout.writeInt(maxX);
		fout.writeInt(maxY);
	}

	/** Reads what write wrote, in the same order. */
	public void read(DataInputStream fin) throws IOException {
		locX = fin.readDouble();
		locY = fin.readDouble();
		Vx = fin.readDouble();
		Vy = fin.readDouble();
		setState(fin.readInt());
		visible = fin.readBoolean();
		selectable = fin.readBoolean();
		width = fin.readInt();
		height = fin.readInt();
		minX = fin.readInt();
		minY = fin.readInt();
		maxX = fin.readInt();
		maxY = fin.readInt();
	}

	/** The entity whose box bottom is higher on the screen comes first (is drawn behind). */
	public boolean precedes(Object b) {
		if (!(b instanceof Entity)) return false;
		Rectangle r = getBoundingBox(), o = ((Entity) b).getBoundingBox();
		return r.y + r.height < o.y + o.height;
	}

	public double getLocX() {return locX;}
	public double getLocY() {return locY;}
	public double getVx() {return Vx;}
	public double getVy() {return Vy;}
	public int getWidth() {return width;}
	public int getHeight() {return height;}
	public boolean isVisible() {return visible;}
	public boolean isCollided() {return collided;}
	public boolean getSelectable() {return selectable;}

	public void setVelocity(double xcomp, double ycomp) {
		Vx = xcomp;
		Vy = ycomp;
	}

	public void setBounds(int aMinX, int aMinY, int aMaxX, int aMaxY) {
		minX = aMinX;
		minY = aMinY;
		maxX = aMaxX;
		maxY = aMaxY;
	}

	public void setState(int value) {state = value;}
	public void setVisible(boolean value) {visible = value;}
	public void setSelectable(boolean value) {selectable = value;}
	public void setCollided(boolean value) {collided = value;}
	public void setCollisionDirection(int dir) {collisionDirection = dir;}
	public void setShowHint(boolean value) {showHint = value;}

	/** Draws the entity with the given opacity (0 to 1). */
	public void setAlphaComposite(float alpha) {
		ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
	}

	/** null draws the entity opaque again. */
	public void setAlphaComposite(AlphaComposite aComposite) {ac = aComposite;}

	/** Keeps asking for updates until the image is complete or has failed. */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		return (infoflags & (ALLBITS | ABORT)) == 0;
	}
}
