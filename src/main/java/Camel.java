/*
 * Simulates a camel sprite on a 128x128 frame sheet that is driven by a per-tick state machine.
 * move() first notes which bounding-box edges lie outside the min/max limits. It then hands the
 * tick to the move method for the current state (seek, forage, wander, rest, eat, coast, appear or
 * stop) and flags a wall collision. A thrustImpulse counter grows as the camel moves and sends it
 * to rest once it passes tiredThreshold; resting drains the counter, and the camel then wanders or
 * seeks again. Sheet rows encode stance and facing, while columns hold walking frames or, in the
 * two rest rows, the facing. Directions run 0..7 with 0 up, 2 right, 4 down and 6 left, and one
 * static barrier list is shared by every camel.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eliu.game.Entity;
import org.eliu.game.EntityVector;
import org.eliu.game.Sound;

public class Camel extends Entity {
	// Stance constants:  Stances are defined by row
	public static final int REST = 0;
	public static final int RESTOPENMOUTH = 1;
	public static final int FRONT = 2;
	public static final int RIGHT = 3;
	public static final int BACK = 4;
	public static final int LEFT = 5;
	public static final int FRONTEATING = 6;
	public static final int RIGHTEATING = 7;
	public static final int BACKEATING = 8;
	public static final int LEFTEATING = 9;

	// Behavior constants
	public static final int RESTING = 4;
	public static final int EATING = 5;
	public static final int FORAGING = 6;
	public static final int COASTING = 7;
	public static final int STOPPING = 8;
	public static final int APPEARING = 9;

	// Velocities for various behaviors
	public static final double NORMALSPEED = 2.0;
	/**
	 * Once thrustImpulse exceeds this the camel rests. eat() also copies it into eatImpulse, so
	 * with 2000 eating lasts 20 ticks of subtracting 100 and ends on the 21st.
	 */
	public double tiredThreshold = 2000.0;

	/**
	 * draw() advances the frame once per drawDelay + 1 calls: with 2, drawIteration goes 0, 1, 2
	 * and the third call steps the column.
	 */
	protected int drawDelay = 2;
	protected int drawIteration = 0;

	// Appearing constants
	public static final int APPEARINGDELAY = 20;
	/**
	 * Counts down to 0 during appearingMove, raising alpha by 1/20 per tick.
	 */
	protected int appearingIteration = APPEARINGDELAY;

	protected double thrustImpulse = 0.0;
	protected double eatImpulse = 0.0;

	protected double wanderSpeed = NORMALSPEED;
	protected double forageSpeed = NORMALSPEED;
	/**
	 * Added to the camel's own velocity when spit is launched.
	 */
	protected double spitSpeed = NORMALSPEED / 2.0;

	// -2 indicates that it is not set
	protected int wanderDirection = -2;
	protected int forageDirection = -2;

	// When seeking prey
	protected Entity itsPrey;

	// When eating food the camel needs to keep track of it
	protected Food itsFood;

	// When spitting
	protected FloatableEntity itsSpit;

	// Manages obstacles for the camel
	protected static EntityVector itsBarriers = new EntityVector();

	// This refers to the bounding box in the old stance.  It is used when camel
	// gets back from a resting stance.
	protected Rectangle oldStateBndBox;

	public Camel () {
		super();
		state = APPEARING;

		// The camel starts nearly transparent; appearingMove fades it in.
		setAlphaComposite (0.05f);
	}

	public Camel (int xBnd, int yBnd, Image[] srcImgs, Sound[] srcSnds) {
		super(xBnd, yBnd, srcImgs, srcSnds);
		state = APPEARING;

		setAlphaComposite (0.05f);
	}

	public void setState (int value) {
		state = value;
		if (state != APPEARING) {
			// Any state other than APPEARING draws fully opaque.
			setAlphaComposite (null);
		}
	}

	public void calcSize() {
		height = 128;
		width = 128;
		// Rows and columns come from the first image's size. If that size is not yet known,
		// getHeight returns -1 and the count comes out 0.
		rows = theImgs[0].getHeight(this) / height;
		columns = theImgs[0].getWidth(this) / width;
	}

	/**
	 * The box covers only the feet area, with offsets per stance. In rest rows the column holds
	 * the facing, so column + 2 maps 0..3 onto FRONT..LEFT. For example, column 1 gives RIGHT and
	 * a 68x20 box at (x+9, y+110).
	 */
	public Rectangle getBoundingBox () {
		int x = (int) locX;
		int y = (int) locY;
		int w = width;
		int h = height;
		switch (currentRow) {
		case REST:
		case RESTOPENMOUTH:
			switch (currentColumn + 2) {
			case FRONT:
				x += 23; y += 105; w = 81; h = 24;
				break;
			case RIGHT:
				x += 9; y += 110; w = 68; h = 20;
				break;
			case BACK:
				x += 22; y += 105; w = 82; h = 24;
				break;
			case LEFT:
				x += 49; y += 110; w = 68; h = 20;
				break;
			}
			break;
		case FRONT:
		case FRONTEATING:
			x += 42; y += 97; w = 50; h = 31;
			break;
		case RIGHT:
		case RIGHTEATING:
			x += 9; y += 110; w = 87; h = 20;
			break;
		case BACK:
		case BACKEATING:
			x += 38; y += 97; w = 55; h = 31;
			break;
		case LEFT:
		case LEFTEATING:
			x += 30; y += 110; w = 87; h = 20;
			break;
		}
		return new Rectangle(x, y, w, h);
	}

	public boolean clickedInside (int wX, int wY) {
		return inside(wX, wY);
	}

	public boolean isVisible () {return (state != APPEARING && visible);}

	public static void setBarriers (EntityVector barriers) {
		itsBarriers = barriers;
	}

	/**
	 * The default covers seeking (2), STOPPING and APPEARING.
	 */
	public String getHint () {
		switch (state) {
		case 1: // wandering
			return "a camel will wander around if it does not eat for a while";
		case RESTING:
			return "if tired, a camel will rest";
		case EATING:
			return "camels will eat food that they run into";
		case FORAGING:
			return "after eating, a camel will travel straight for a short time";
		case COASTING:
			return "camels will travel in the direction that the arrow points";
		default:
			return "lead the camel to the field of grass to graze";
		}
	}

	public Entity getPrey () {return itsPrey;}
	public void setPrey (Entity thePrey) {itsPrey = thePrey;}

	public FloatableEntity getSpit () {return itsSpit;}

	public boolean eaten (Food item) {return itsFood == item;}

	/**
	 * Only values above 7 wrap; negatives pass through unchanged. A second collision in the same
	 * tick is merged with the first rather than replacing it.
	 */
	public void setCollisionDirection (int dir) {
		if (dir > 7) {dir %= 8;}

		if (collided) {
			collisionDirection = mergeDirections (dir, collisionDirection);
		} else {
			collisionDirection = dir;
		}
	}

	public void setForageDirection (int dir) {
		if (dir > 7) {dir %= 8;}
		forageDirection = dir;
	}

	/**
	 * Averages two directions on the 8-point circle, unwrapping across 0 first. For example, 7 and
	 * 1 become 7 and 9, which average to 8 and wrap to 0. When the inputs are 1 or 3 apart, an
	 * even result is nudged to the odd diagonal: 1 and 2 average to 1.5, which rounds to 2 and is
	 * then nudged down to 1.
	 */
	protected int mergeDirections (int oDir, int nDir) {
		if (nDir - oDir > 4) {
			oDir += 8;
		} else if (oDir - nDir > 4) {
			nDir += 8;
		}

		int dir = Math.round((float) ((oDir + nDir) / 2.0));

		if ((Math.abs(nDir - oDir) == 3 || Math.abs(nDir - oDir) == 1) &&
		    dir % 2 == 0) {
			if ((nDir + oDir) / 2.0 > dir) {dir++;}
			else {dir--;}
		}

		if (dir > 7) {dir %= 8;}

		return dir;
	}

	public void setThrustImpulse (double value) {thrustImpulse = value;}

	/**
	 * The box is taken before the row changes, or the one saved by rest()/directedMove is used.
	 * Changing stance changes the box, so after a collision positionCorrectly shifts the camel
	 * back against whatever it hit.
	 */
	public void updateImage () {
		Rectangle oldBndBox;
		if (oldStateBndBox == null) {oldBndBox = getBoundingBox();}
		else {oldBndBox = oldStateBndBox; oldStateBndBox = null;}
		if (Math.abs(Vx) > Math.abs(Vy)) {
			updateHImage();
		} else {
			updateVImage();
		}
		if (collided) {
			positionCorrectly(oldBndBox);
			collided = false;
		}
	}

	/**
	 * Keeps the collided edge fixed: the top edge for directions 0, 1 and 7, the bottom for 3..5,
	 * the right edge for 1..3 and the left for 5..7. Diagonals adjust both axes.
	 */
	public void positionCorrectly(Rectangle oldBndBox) {
		double dx = 0.0; double dy = 0.0;
		Rectangle bndBox = getBoundingBox();
		switch (collisionDirection) {
		case 0:
		case 1:
		case 7:
			dy = oldBndBox.y - bndBox.y;
			break;
		case 3:
		case 4:
		case 5:
			dy = oldBndBox.y+oldBndBox.height - bndBox.y-bndBox.height;
			break;
		}
		switch (collisionDirection) {
		case 1:
		case 2:
		case 3:
			dx = oldBndBox.x+oldBndBox.width - bndBox.x-bndBox.width;
			break;
		case 5:
		case 6:
		case 7:
			dx = oldBndBox.x - bndBox.x;
			break;
		}
		place (locX+dx, locY+dy);
	}

	/**
	 * Moves the box to abut the object's box on the given side; for example, side 0 puts the
	 * camel's top at the object's bottom. If any barrier then collides, the old location is
	 * restored and false is returned.
	 */
	public boolean positionNextTo(Entity object, int side) {
		double dx = 0.0; double dy = 0.0;
		Rectangle bndBox = getBoundingBox();
		Rectangle oBndBox = object.getBoundingBox();

		switch (side) {
		case 0:
			dy = oBndBox.y+oBndBox.height - bndBox.y;
			break;
		case 1:
		case 2:
		case 3:
			dx = oBndBox.x-bndBox.width - bndBox.x;
			break;
		case 4:
			dy = oBndBox.y-bndBox.height - bndBox.y;
			break;
		case 5:
		case 6:
		case 7:
			dx = oBndBox.x+oBndBox.width - bndBox.x;
			break;
		}
		double oldLocX = locX;
		double oldLocY = locY;
		place(locX+dx, locY+dy);

		boolean barrierCollide = false;
		if (itsBarriers != null) {
			for (int i = 0; !barrierCollide && i < itsBarriers.size(); i++) {
				barrierCollide=((Entity) itsBarriers.get(i)).collide(this);
			}
		}
		if (barrierCollide) {
			place(oldLocX, oldLocY);
		}

		return !barrierCollide;
	}

	public void updateHImage() {
		// Resting keeps the REST row; a zero Vx or Vy counts as right or front.
		if (state == RESTING) {return;}
		if (Vx >= 0.0) {
			currentRow = RIGHT;
		} else {
			currentRow = LEFT;
		}
	}

	public void updateVImage() {
		if (state == RESTING) {return;}
		if (Vy >= 0.0) {
			currentRow = FRONT;
		} else {
			currentRow = BACK;
		}
	}

	/**
	 * -1 picks randomly among FRONT, RIGHT and BACK eating (random*3 yields 0..2, so LEFTEATING is
	 * never chosen). Values outside -1..7 leave the row unchanged.
	 */
	public void updateEatingImage(int dir) {
		switch (dir) {
		case -1:
			currentRow = (int) (Math.random() * 3) + FRONTEATING;
			break;
		case 0:
			currentRow = BACKEATING;
			break;
		case 1:
		case 2:
		case 3:
			currentRow = RIGHTEATING;
			break;
		case 4:
			currentRow = FRONTEATING;
			break;
		case 5:
		case 6:
		case 7:
			currentRow = LEFTEATING;
			break;
		}
	}

	public void thrust (double time, double Ax, double Ay) {
		setVelocity(Ax * time + Vx, Ay * time + Vy);
		// The impulse grows by mass times the total absolute velocity change, bringing the camel
		// closer to resting.
		thrustImpulse += mass * (Math.abs(Ax * time) + Math.abs(Ay * time));
	}

	public void grunt () {
		theSnds[0].play();
		spit();
	}

	public void hitWithSpit (Spit s) {
		accelerate(1.0, 1.0);
	}

	public boolean spit () {
		if (state == EATING) {return false;}

		Image[] imgArray = new Image[1];
		// The second image is the spit sprite.
		imgArray[0] = theImgs[1];
		itsSpit = new Spit(maxX, maxY, imgArray, null, this);
		return spit (itsSpit);
	}

	public boolean spit (FloatableEntity object) {
		if (state == EATING) {return false;}

		if (currentRow == REST) {currentRow = RESTOPENMOUTH;}

		double dx = 0.0; double dy = 0.0;
		double dVx = 0.0; double dVy = 0.0;
		double dVmag = spitSpeed;

		// Here 0 is FRONT, so spit flies downward, unlike the move directions where 0 is up: FRONT
		// gives 0, RIGHT 2, BACK 4 and LEFT 6. Eating rows yield 8..14, which match no case and
		// add no offset or extra speed.
		int dir;
		if (currentRow <= RESTOPENMOUTH) {
			dir = currentColumn * 2;
		} else {
			dir = (currentRow - FRONT) * 2;
		}

		switch (dir) {
		case 0:
			dVy = dVmag; dx += width / 2 - 4; dy += 6;
			break;
		case 2:
			dVx = dVmag; dx += width - 15;
			break;
		case 4:
			dVy = -dVmag; dx += width / 2 - 4; dy -= 25;
			break;
		case 6:
			dVx = -dVmag; dx -= 5;
			break;
		}

		object.place (locX+dx, locY+height-object.getHeight()+dy,
		              height-20-object.getHeight());
		object.setVelocity (Vx+dVx, Vy+dVy);

		if (object instanceof Spit) {((Spit) object).setDirection(dir);}

		return true;
	}

	public void eat (Food theFood) {
		// State is set before the duplicate check, so repeated calls for the same food keep the
		// camel eating without moving it again.
		state = EATING;

		if (itsFood == theFood) {return;}

		itsFood = theFood;

		setVelocity(0.0, 0.0);
		int oldRow = currentRow;
		updateEatingImage (collisionDirection);
		// If the camel cannot be moved next to the food, it keeps the eating row of its old facing
		// (RIGHT 3 becomes RIGHTEATING 7). From a rest row, the column value is used as the row.
		if (!positionNextTo(itsFood, collisionDirection)) {
			if (oldRow < FRONTEATING) {
				if (oldRow >= FRONT) {
					currentRow = oldRow + 4;
				} else {
					currentRow = currentColumn;
				}
			}
		}

		eatImpulse = tiredThreshold;
	}

	/**
	 * Does not interrupt eating.
	 */
	public void forage () {if (state != EATING) {state = FORAGING;}}

	public void coast () {state = COASTING;}

	/**
	 * Limits are inset 2 pixels inside the field.
	 */
	public void graze (Rectangle fieldBnds) {
		minX = fieldBnds.x + 2;
		minY = fieldBnds.y + 2;
		maxX = fieldBnds.x + fieldBnds.width - 2;
		maxY = fieldBnds.y + fieldBnds.height - 2;
	}

	public void seek (Entity thePrey) {
		state = 2; // seeking
		// The state switches to seeking even for a dead prey, leaving the previous itsPrey in
		// place.
		if (!thePrey.isAlive()) {return;}
		itsPrey = thePrey;
	}

	public void rest () {
		state = RESTING;
		setVelocity(0.0, 0.0);
		// The box is saved before switching to the rest row so the next updateImage can realign.
		// The column keeps the facing: LEFTEATING (9) gives (9-2)%4 = 3, LEFT.
		oldStateBndBox = getBoundingBox();
		if (currentRow > RESTOPENMOUTH) {
			currentColumn = (currentRow - FRONT) % 4;
			currentRow = REST;
		}
	}

	public void stop () {
		state = STOPPING;
		setVelocity(0.0, 0.0);
		if (currentRow > RESTOPENMOUTH) {
			currentColumn = (currentRow - FRONT) % 4;
			currentRow = REST;
		}
	}

	public void wander () {
		state = 1; // wandering
		// Math.round(random*3) yields 0..3, with 0 and 3 half as likely as 1 and 2, so directions
		// 0 and 6 come up less often.
		if (wanderDirection == -2) {wanderDirection = 2*((int) Math.round(Math.random()*3));}
	}

	/**
	 * Order matters: a dead prey or fatigue makes the camel rest before any steering or movement.
	 */
	protected void seekMove (double time) {
		if (!itsPrey.isAlive()) {
			itsPrey = null;
			rest();
			return;
		}

		if (thrustImpulse > tiredThreshold) {
			rest();
			return;
		}

		if (collided) {
			updateImage();
		} else {
			oldStateBndBox = null;
			seekCalculate(time);
		}

		thrustImpulse += mass * time * 0.25;
		super.move(time);
	}

	/**
	 * Sets a unit-speed velocity toward the prey unless the camel already travels along that line
	 * toward it. For example, dx=3, dy=4 gives (0.6, 0.8).
	 */
	protected void seekCalculate (double time) {
		double dx = itsPrey.getLocX() - locX;
		double dy = itsPrey.getLocY() - locY;
		double magnitude;
		if (dx == 0.0 || Vx == 0.0) {
			if (dx == 0.0 && dy == 0.0) {
				magnitude = 0.0;
			} else {
				magnitude = 1.0;
			}
		} else {
			// Already heading at the prey, not away from it: the velocity is kept.
			if (dy / dx == Vy / Vx && dx * Vx > 0.0) {
				magnitude = 0.0;
			} else {
				magnitude = 1.0;
			}
		}
		if (magnitude != 0.0) {
			double norm = Math.sqrt(dx*dx + dy*dy);
			dx /= norm;
			dy /= norm;
			setVelocity(dx*magnitude, dy*magnitude);
			thrustImpulse += mass * time * magnitude;
			oldStateBndBox = getBoundingBox();
			updateImage();
		}
	}

	protected void eatMove (double time) {
		// While eatImpulse is positive the camel stays still. Afterwards the food is killed,
		// fatigue is reset, and the camel forages in its collision direction.
		if (eatImpulse > 0) {eatImpulse -= 100;}
		else {
			if (itsFood != null) {itsFood.kill(); itsFood = null;}

			thrustImpulse = 0.0;
			collided = false;
			setForageDirection (collisionDirection);
			state = FORAGING;
		}
	}

	protected void wanderMove (double time) {
		if (!directedMove(time, wanderSpeed, wanderDirection)) {wanderDirection = -2;}
	}

	protected void forageMove (double time) {
		if (!directedMove(time, forageSpeed, forageDirection)) {forageDirection = -2;}
	}

	/**
	 * Velocity is only set while thrustImpulse is at or below 0, as right after eating; later
	 * ticks keep the current velocity. Diagonal directions move purely horizontally. The method
	 * returns false only when fatigue forces a rest.
	 */
	protected boolean directedMove (double time,
	                                double speed,
					int dir) {
		if (collided) {
			updateImage();
		} else {
			oldStateBndBox = null;
		}

		if (thrustImpulse > tiredThreshold) {
			rest ();
			return false;
		} else if (thrustImpulse <= 0.0) {
			double ux = 0.0, uy = 0.0;

			switch (dir) {
			case 0:
				uy = -1.0;
				break;
			case 1:
			case 2:
			case 3:
				ux = 1.0;
				break;
			case 4:
				uy = 1.0;
				break;
			case 5:
			case 6:
			case 7:
				ux = -1.0;
				break;
			}

			setVelocity (speed * ux, speed * uy);

			oldStateBndBox = getBoundingBox();
			updateImage();
		}

		thrustImpulse += mass * time * 0.25;
		super.move (time);

		return true;
	}

	protected void coastMove (double time) {
		// Coasting continues only while a collision is flagged; otherwise the camel switches to
		// foraging.
		if (collided) {
			updateImage();
			super.move (time);
		} else {
			forage();
		}
	}

	protected void appearingMove (double time) {
		if (collided && oldStateBndBox != null) {
			updateImage();
		} else {
			oldStateBndBox = null;
		}

		// The first tick picks a random facing column, and alpha then climbs from 1/20 to 1.
		if (appearingIteration > 0) {
			if (appearingIteration == APPEARINGDELAY) {
				currentColumn = (int) Math.round(Math.random() * 3.0);
			}
			appearingIteration--;
			setAlphaComposite(((float) (APPEARINGDELAY-appearingIteration)) /
			                  ((float) APPEARINGDELAY));
		} else {
			setAlphaComposite(null);

			// Column c faces row FRONT + c, so FRONT (column 0) maps to moving down (4) and BACK
			// (column 2) to moving up (0). That is why 0 and 4 are swapped.
			wanderDirection = 2 * currentColumn;
			if (wanderDirection == 0) {
				wanderDirection = 4;
			} else if (wanderDirection == 4) {
				wanderDirection = 0;
			}

			// A random starting fatigue makes camels tire at different times.
			thrustImpulse = Math.random() * tiredThreshold;

			double ux = 0.0, uy = 0.0;

			switch (wanderDirection) {
			case 0:
				uy = -1.0;
				break;
			case 1:
			case 2:
			case 3:
				ux = 1.0;
				break;
			case 4:
				uy = 1.0;
				break;
			case 5:
			case 6:
			case 7:
				ux = -1.0;
				break;
			}

			setVelocity (wanderSpeed * ux, wanderSpeed * uy);

			oldStateBndBox = getBoundingBox();
			updateImage();

			if (itsPrey != null && Math.random() > 0.5) {
				seek(itsPrey);
			} else {
				wander();
			}
		}
	}

	protected void restMove (double time) {
		if (collided && oldStateBndBox != null) {
			updateImage();
		} else {
			oldStateBndBox = null;
		}

		// After recovering halfway with no direction set, the camel picks a direction and turns
		// its rest column to face it, for example direction 2 giving column 1, RIGHT.
		if (thrustImpulse < tiredThreshold / 2.0 && wanderDirection == -2) {
			int oColumn = currentColumn;

			wanderDirection = 2 * ((int) Math.round(Math.random() * 3));
			switch (wanderDirection) {
			case 0:
				currentColumn = 2;
				break;
			case 2:
				currentColumn = 1;
				break;
			case 4:
				currentColumn = 0;
				break;
			case 6:
				currentColumn = 3;
				break;
			}

			boolean barrierCollide = false;
			if (itsBarriers != null) {
				for (int i = 0; !barrierCollide && i < itsBarriers.size(); i++) {
					barrierCollide=((Entity) itsBarriers.get(i)).collide(this);
				}
			}
			// If the new facing hits a barrier, the camel keeps its old facing and turns 90
			// degrees either way from it; for column 0 (facing down) that is direction 2 or 6.
			if (barrierCollide) {
				currentColumn = oColumn;
				if (Math.random() < 0.5) {
					wanderDirection = (currentColumn * 2 + 2) % 8;
				} else {
					wanderDirection = (currentColumn * 2 + 6) % 8;
				}
			}
		}

		// Drains 100 per tick; at zero the camel seeks a known prey or wanders, with even odds.
		if (thrustImpulse > 0.0) {
			thrustImpulse -= 100;
		} else {
			thrustImpulse = 0.0;

			if (itsPrey != null && Math.random() > 0.5) {
				seek(itsPrey);
			} else {
				wander();
			}
		}
	}

	protected void stopMove (double time) {}

	public void move (double time) {
		Rectangle bnds = getBoundingBox();
		// Wall hits are measured on the box before this tick's movement. Left is tested before
		// right and top before bottom, and a vertical hit overrides a horizontal collision
		// direction.
		boolean hitLWall = bnds.x < minX;
		boolean hitRWall = false;
		boolean hitTWall = bnds.y < minY;
		boolean hitBWall = false;

		if (!hitLWall) {hitRWall = bnds.x > maxX - bnds.width;}
		if (!hitTWall) {hitBWall = bnds.y > maxY - bnds.height;}

		switch (state) {
		case 2: // seeking
			seekMove(time);
			break;
		case FORAGING:
			forageMove(time);
			break;
		case COASTING:
			coastMove(time);
			break;
		case RESTING:
			restMove(time);
			break;
		case 1: // wandering
			wanderMove(time);
			break;
		case STOPPING:
			stopMove(time);
			break;
		case EATING:
			eatMove(time);
			break;
		case APPEARING:
			appearingMove(time);
			break;
		default:
			super.move(time);
			break;
		}

		if (hitLWall || hitTWall || hitRWall || hitBWall) {
			collided = true;
			if (hitLWall) {collisionDirection = 6;}
			else if (hitRWall) {collisionDirection = 2;}
			if (hitTWall) {collisionDirection = 0;}
			else if (hitBWall) {collisionDirection = 4;}
			// An eating camel keeps its eating image.
			if (state != EATING) {updateImage();}
		}
	}

	/**
	 * Moves by velocity alone, bypassing the state machine and wall checks.
	 */
	public void superMove (double time) {super.move(time);}

	public void draw (Graphics g, ImageObserver observer) {
		drawFrame (g, observer);
		// Only walking and eating rows animate; in rest rows the column is the facing and must not
		// advance.
		if (currentRow > RESTOPENMOUTH) {
			if (drawIteration < drawDelay) {drawIteration++;}
			else {currentColumn++; drawIteration = 0;}
			if (currentColumn > 3) {currentColumn = 0;}
		}

		if (showHint) {drawHint (g);}
	}

	/**
	 * read() must consume the fields in exactly this order. State, wander direction, food and prey
	 * are not saved.
	 */
	public void write (DataOutputStream fout) throws IOException {
		super.write (fout);

		fout.writeInt (currentColumn);
		fout.writeInt (currentRow);
		fout.writeInt (drawDelay);
		fout.writeInt (drawIteration);
		fout.writeDouble (thrustImpulse);
		fout.writeDouble (eatImpulse);
		fout.writeInt (forageDirection);
	}

	public void read (DataInputStream fin) throws IOException {
		super.read (fin);

		currentColumn = fin.readInt();
		currentRow = fin.readInt();
		drawDelay = fin.readInt();
		drawIteration = fin.readInt();
		thrustImpulse = fin.readDouble();
		eatImpulse = fin.readDouble();
		forageDirection = fin.readInt();
	}
}
