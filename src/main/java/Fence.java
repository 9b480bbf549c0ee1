/*
 * A game obstacle that reverses the velocity of any visible entity inside its bounds. A
 * directional fence also steers a Camel with an arrow, and a bi-directional one flips which of its
 * two arrows is enabled once the object it caught has left. An extractable fence can be dug out
 * over 15 seconds, with a shovel overlay and a countdown hint, after which it becomes selectable.
 * currentColumn picks the frame column: 0 when selectable, 1 otherwise. write and read persist the
 * state in the same field order.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eliu.game.Entity;
import org.eliu.game.Game;
import org.eliu.game.Sound;

public class Fence extends Entity
{
/**
 * Primary arrow; in bi-directional mode itsOtherArrow points the opposite way and starts disabled.
 */
protected Arrow itsArrow;
protected Arrow itsOtherArrow;
protected Shovel itsShovel;
protected boolean directional = false;
protected boolean biDirectional = false;
/**
 * The first object caught by a bi-directional fence; the fence switches direction once that object
 * is no longer inside it.
 */
protected Entity collisionObject = null;
/**
 * Stays -1 until the fence is made directional; adding 4 gives the opposite direction.
 */
protected int direction = -1;
protected boolean beingExtracted = false;
protected boolean extractable = false;
/**
 * Milliseconds left to dig; counted down in move().
 */
protected long extractionTime = 0L;

public Fence()
{
	super();
	currentColumn = 1;
}

public Fence(int xBnd, int yBnd)
{
	super( xBnd, yBnd );
	selectable = false;
	currentColumn = 1;
}

public Fence(int xBnd, int yBnd, Image srcImg, Sound srcSnd)
{	
	super( xBnd, yBnd, srcImg, srcSnd );
	selectable = false;
	currentColumn = 1;
}

public Fence(int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds)
{
	super( xBnd, yBnd, srcImgs, srcSnds );
	selectable = false;
	currentColumn = 1;
}

/**
 * The image strip is two frames wide, so the width is halved.
 */
public void calcSize()
{
	height = theImgs[0].getHeight(this);
	width = theImgs[0].getWidth(this)/2;
}

public boolean isDirectional()
{
	return directional;
}

public boolean isExtractable()
{
	return extractable;
}

/**
 * The arrow takes theImgs[1], or has no image when the fence has none.
 */
public boolean makeDirectional(int dir)
{
	if (theImgs != null)
	{
		Image[] imgArray = new Image[1];
		imgArray[0] = theImgs[1];
		itsArrow = new Arrow(maxX, maxY, imgArray, null);
	}
	else itsArrow = new Arrow(maxX, maxY);
	
	itsArrow.setDirection(dir);
	placeArrow(itsArrow);
	
	direction = dir;
	directional = true;
	
	return true;
}

/**
 * The opposite arrow is built first, disabled and pointing at dir+4 (dir 2 gives 6);
 * makeDirectional then builds the main arrow and sets direction.
 */
public boolean makeBiDirectional(int dir)
{
	biDirectional = true;

	if (theImgs != null)
	{
		Image[] imgArray = new Image[1];
		imgArray[0] = theImgs[1];
		itsOtherArrow = new Arrow(maxX, maxY, imgArray, null);
	}
	else itsOtherArrow = new Arrow(maxX, maxY);

	itsOtherArrow.setEnabled(false);
	itsOtherArrow.setDirection(dir+4);
	placeArrow(itsOtherArrow);
	
	return makeDirectional(dir);
}

/**
 * Direction 6 becomes 10, then 10 % 8 = 2. Bi-directional fences keep both arrows' directions and
 * only swap which one is enabled.
 */
public void switchDirection()
{
	int dir = direction + 4;
	if (dir > 7) dir %= 8;
	if (biDirectional)
	{
		itsArrow.setEnabled(!itsArrow.getEnabled());
		itsOtherArrow.setEnabled(!itsOtherArrow.getEnabled());
	}
	else
	{
		itsArrow.setDirection(dir);
		placeArrow(itsArrow);
	}
	direction = dir;
}

public void setSelectable(boolean value)
{
	if (value) currentColumn = 0;
	else currentColumn = 1;
	selectable = value;
}

public void setExtractable(boolean value)
{
	extractable = value;
}

/**
 * Starts digging only once: it returns false if the fence is not extractable or is already being
 * dug. The shovel is centred on the fence.
 */
public boolean extract()
{
	if (extractable && !beingExtracted)
	{
		beingExtracted = true;
		extractionTime = 15000;	// 15 seconds
		if (theImgs != null)
		{
			Image[] imgArray = new Image[1];
			imgArray[0] = theImgs[2];
			itsShovel = new Shovel(maxX, maxY, imgArray, null);
		}
		else itsShovel = new Shovel(maxX, maxY);
		
		itsShovel.place(locX + width/2, locY + height/2);
		
		return true;
	}
	
	return false;
}

/**
 * Both velocity components are reversed whatever dir is.
 */
public void bounce(Entity object, int dir)
{
	double oVx, oVy;
	
	oVx = -object.getVx();
	oVy = -object.getVy();
	object.setVelocity( oVx, oVy );
}

public boolean collide(Entity object)
{
	Rectangle rect = getBoundingBox();

	if (isVisible() && object.isVisible() && object.inside(rect))
	{
		int dir = getCollidedDirection(object);

		bounce(object, dir);
		
		// isCollided() is read before setCollided(true) below, so a Camel coasts only if it was
		// not already marked as collided.
		if (directional && object instanceof Camel)
		{
			((Camel)object).setThrustImpulse(0.0);
			((Camel)object).setForageDirection(direction);
			if (!object.isCollided()) ((Camel)object).coast();
		}
		
		// Adding 4 gives the collided object the opposite side.
		object.setCollisionDirection( dir + 4 );
		object.setCollided( true );
		collided = true;
		
		if (biDirectional && collisionObject == null)
			collisionObject = object;
		
		return true;
	}
	else
	{
		// Runs when the tracked object is no longer inside, releasing it and flipping the arrows.
		if (biDirectional && collisionObject == object)
		{
			collisionObject = null;
			switchDirection();
		}
		return false;
	}
}

/**
 * Whole seconds padded to two digits: 9500 ms gives "09", 12000 ms gives "12".
 */
public static String getTimeString(long time)
{
	int seconds = (int)(time / 1000);
	String timeStr = "";
	
	if (seconds < 10) timeStr += "0";
	timeStr += seconds;
	
	return timeStr;
}

/**
 * Arrow and shovel images are taken again from the new theImgs, and their positions are recomputed
 * because sizes may have changed.
 */
public void setResources(Image[] srcImgs, Sound[] srcSnds)
{
	super.setResources(srcImgs, srcSnds);
	
	if (itsArrow != null)
	{
		Image[] imgArray = new Image[1];
		imgArray[0] = theImgs[1];
		itsArrow.setResources(imgArray, null);
		placeArrow(itsArrow);
	}
	
	if (itsOtherArrow != null)
	{
		Image[] imgArray = new Image[1];
		imgArray[0] = theImgs[1];
		itsOtherArrow.setResources(imgArray, null);
		placeArrow(itsOtherArrow);
	}
	
	if (itsShovel != null)
	{
		Image[] imgArray = new Image[1];
		imgArray[0] = theImgs[2];
		itsShovel.setResources(imgArray, null);
		itsShovel.place(locX + width/2, locY + height/2);
	}
}

public void place(double x, double y)
{
	super.place(x, y);
	placeArrow(itsArrow);
	placeArrow(itsOtherArrow);
	if (itsShovel != null)
		itsShovel.place(locX + width/2, locY + height/2);
}

/**
 * Arrows are centred on the fence. Bi-directional arrows pointing 0, 2, 4 or 6 are moved half
 * their size along their direction, so the pair sits on opposite sides.
 */
protected void placeArrow(Arrow anArrow)
{
	if (anArrow != null)
	{
		double x = locX + width/2;
		double y = locY + height/2;
		
		if (biDirectional) switch (anArrow.getDirection())
		{
		case 0:
			y -= anArrow.getHeight()/2;
			break;
		case 2:
			x += anArrow.getWidth()/2;
			break;
		case 4:
			y += anArrow.getHeight()/2;
			break;
		case 6:
			x -= anArrow.getWidth()/2;
			break;
		}

		anArrow.place(x,y);
	}
}

/**
 * The time argument is ignored; real time since the last game step is subtracted, or 31 ms when
 * none is recorded (-1).
 */
public void move( double time )
{
	if (beingExtracted)
	{
		long lastStepTime = Game.getLastStepTime();
		if (lastStepTime == -1L)
			extractionTime -= 31;
		else extractionTime -= (System.currentTimeMillis() - Game.getLastStepTime());
		
		// When the countdown ends the fence becomes selectable, shows column 0 and drops its
		// shovel.
		if (extractionTime <= 0)
		{
			selectable = true;
			beingExtracted = false;
			currentColumn = 0;
			itsShovel = null;
		}
	}
}

public String getHint()
{
	if (beingExtracted) return getTimeString(extractionTime);
	else if (directional) return "movable fences take 15 seconds to dig out after being planted";
	else if (!extractable) return "this fence cannot be moved";
	else return super.getHint();
}

public void draw( Graphics g, ImageObserver observer )
{
	drawFrame( g, observer );
	
	if (itsArrow != null)
		itsArrow.draw(g, observer);

	if (itsOtherArrow != null)
		itsOtherArrow.draw(g, observer);

	if (itsShovel != null)
		itsShovel.draw(g, observer);

	if (beingExtracted || showHint) drawHint(g);
}

/**
 * Field order must match read().
 */
public void write(DataOutputStream fout) throws IOException
{
	super.write(fout);
	fout.writeBoolean(directional);
	fout.writeBoolean(biDirectional);
	fout.writeInt(direction);
	fout.writeBoolean(beingExtracted);
	fout.writeBoolean(extractable);
	fout.writeLong(extractionTime);
}

public void read(DataInputStream fin) throws IOException
{
	super.read(fin);
	
	directional = fin.readBoolean();
	biDirectional = fin.readBoolean();
	int dir = fin.readInt();
	// Rebuilding the arrows also restores the direction field through makeDirectional.
	if (biDirectional) makeBiDirectional(dir);
	else if (directional) makeDirectional(dir);
	
	beingExtracted = fin.readBoolean();
	// This shovel has no image yet; setResources later gives it one and places it.
	if (beingExtracted) itsShovel = new Shovel(maxX, maxY);
	
	extractable = fin.readBoolean();
	extractionTime = fin.readLong();
	
	// Brings currentColumn back in line with the current selectable value.
	setSelectable(selectable);
}



}
