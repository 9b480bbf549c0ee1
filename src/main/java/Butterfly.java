/*
 * Animates a butterfly sprite that drifts in three dimensions as a small state machine: sleep (0),
 * wander (1), a finished state (3), disappearing (4) and evade (5). move() dispatches on state
 * each tick, and every thrust adds to thrustImpulse. Wandering or evading past an impulse limit
 * sends the butterfly to sleep, where the impulse drains until it wanders again. touch() escalates
 * from evading to killing, and killing fades the sprite out. draw() steps through
 * direction-specific animation frames, and drawFrame() maps the current frame onto a sprite-sheet
 * cell.
 */
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eliu.game.Entity;
import org.eliu.game.EntityVector;
import org.eliu.game.Sound;

public class Butterfly extends FloatableEntity
{
    public final static int DISAPPEARING = 4;
    public final static int EVADE = 5;
    /**
     * Shared by every butterfly; setEvadePoint() should be called before evade() so evadeMove()
     * flees the intended spot.
     */
    protected static int evadePtX = 0;
    protected static int evadePtY = 0;

    protected final static double MAXTHRUSTIMPULSE = .75;
    protected boolean thrustSet = false;
    protected double thrustx = 0 , thrusty = 0;
    protected double thrustz = 0;
    protected double thrustImpulse = 0;
    protected int touches = 0;
    protected int maxTouches = 8;
    protected int drawDelay = 0;
    protected int drawIteration = 0;
    protected int currentFrame = 0;

    public final static int DISAPPEARINGDELAY = 20;
    protected int disappearingIteration = DISAPPEARINGDELAY;

    public final static int WANDERDELAY = -1;
    protected int wanderIteration = WANDERDELAY;

    protected EntityVector collidedEntities = new EntityVector();

    public Butterfly()
    {
        super();
        setDefaultValues();
    }

    public Butterfly(int xBnd, int yBnd)
    {
        super(xBnd, yBnd);
        setDefaultValues();
    }

    public Butterfly(int xBnd, int yBnd, Image srcImg, Sound srcSnd)
    {
        super(xBnd, yBnd, srcImg, srcSnd);
        setDefaultValues();
    }

    public Butterfly(int xBnd, int yBnd, Image srcImgs[], Sound srcSnds[])
    {
        super(xBnd, yBnd, srcImgs, srcSnds);
        setDefaultValues();
    }

    public void setDefaultValues()
    {
        mass = 0.005;
        locZ = 64.0f;
    }

    /**
     * Cells are fixed at 64x64, so a 512x256 sheet would give 8 columns and 4 rows; drawFrame()
     * divides by columns.
     */
    public void calcSize()
    {
        height = 64;
        width = 64;
        rows = theImgs[0].getHeight(this) / height;
        columns = theImgs[0].getWidth(this) / width;
    }

    /**
     * Covers only the upper 32 pixels of the cell, inset per sprite row: rows 0 and 1 give a box
     * of width-4 by 30 offset (2,2), and rows 2 and 3 give width-8 by 30 offset (8,1). Any other
     * row gets the full width by 32.
     */
    public Rectangle getBoundingBox()
    {
        int x = (int) locX;
        int y = (int) locY;
        int w = width;
        int h = 32;
        switch(currentRow)
        {
            case 0: case 1:
            {
                x += 2;
                y += 2;
                w -= 4;
                h -= 2;
            }
            break;

            case 2: case 3:
            {
                x += 8;
                y += 1;
                w -= 8;
                h -= 2;
            }
            break;
        }
        return new Rectangle(x, y, w, h);
    }

    public boolean isVisible()
    {
        return state != DISAPPEARING && visible;
    }

    public boolean getSelectable()
    {
        return selectable && state != DISAPPEARING;
    }

    public void sleep()
    {
        state = 0;
        drawDelay = 2;
    }

    /**
     * Drains thrustImpulse by 0.005 per tick, so from the 0.75 wander limit it wakes after about
     * 150 ticks, and touches are forgiven.
     */
    protected void sleepMove(double time)
    {
        if(locZ > 0) super.move(time);
        if(thrustImpulse > 0)
        {
            thrustImpulse -= 0.005;
        }
        else
        {
            touches = 0;
            wander();
        }
    }

    public void wander()
    {
        state = 1;
        drawDelay = 0;
    }

    /**
     * Random components lie in [-0.5, 0.5), and the z thrust slightly exceeds -g so the butterfly
     * drifts upward. Each call adds to thrustImpulse; once it passes MAXTHRUSTIMPULSE the
     * butterfly sleeps.
     */
    protected void wanderMove(double time)
    {
        if(!thrustSet)
        {
            if(locZ <= height / 2 && g < 0)
            { // close to the ground: push upward
                // With g negative, z falls in [-g, -3g), and this is added on top of the regular
                // thrust below.
                double z = (-g) - (2.0f * g) * Math.random();
                thrust(0.5f, 0, 0, z);
            }
            thrust(0.5f, Math.random() - 0.5f, Math.random() - 0.5f, (-g) + 0.1 * Math.random());
        }
        else
        {
            thrust(0.5f, thrustx, thrusty, thrustz);
        }
        super.move(time);
        if(thrustImpulse > MAXTHRUSTIMPULSE)
        {
            sleep();
        }
    }

    public void kill()
    {
        state = DISAPPEARING;
        drawDelay = 2;
    }

    public void evade()
    {
        state = EVADE;
    }

    /**
     * Repulsion falls off with the square of the distance: dx=10, dy=0 gives scale 1 and an x
     * thrust of 10, while dx=20 gives scale 0.25 and an x thrust of 5.
     */
    public void evadeMove(double time)
    {
        double dx = locX - evadePtX;
        double dy = locY - evadePtY;

        // calc force to thrust with (inverse-square)
        double distanceSq = dx * dx + dy * dy;
        double scale = 100.0 / distanceSq;  // larger number is larger repulsion

        thrust(1, dx * scale, dy * scale, (-g));

        super.move(time);

        // Uses a higher limit than wandering, 2 against 0.75, so a fleeing butterfly keeps moving
        // longer before it sleeps.
        if(thrustImpulse > 2)
        {
            sleep();
        }
    }

    public static void setEvadePoint(int x, int y)
    {
        evadePtX = x;
        evadePtY = y;
    }

    public void setThrust(double tx, double ty, double tz)
    {
        thrustx = tx;
        thrusty = ty;
        thrustz = tz;
        thrustSet = true;
    }

    /**
     * With maxTouches 8, touches one to four only count, touches five to eight also trigger
     * evade(), and the ninth kills and resets the count.
     */
    public void touch()
    {
        if(touches >= maxTouches)
        {
            kill();
            touches = 0;
        }
        else
        {
            if(touches >= maxTouches / 2) evade();
            touches++;
        }
    }

    /**
     * Impulse is mass times the summed absolute velocity changes; thrust(0.5, 0.2, -0.3, 1.0) adds
     * 0.005*(0.1+0.15+0.5) = 0.00375.
     */
    public void thrust(double time, double Ax, double Ay, double Az)
    {
        accelerate(time, Ax, Ay, Az);
        thrustImpulse += (mass * (Math.abs(Ax * time) + Math.abs(Ay * time) + Math.abs(Az * time)));
    }

    public boolean collide(Entity object)
    {
        // Only wandering butterflies collide, so sleeping, evading and fading ones pass through
        // other entities.
        if(state != 1) return false;
        Rectangle rect = getBoundingBox();
        if(isVisible() && object.isVisible() && object.inside(rect))
        {
            object.setCollided(true);
            collided = true;
            return true;
        }
        else
        {
            if(collidedEntities.contains(object)) collidedEntities.removeElement(object);
            return false;
        }
    }

    public void move(double time)
    {
        switch(state)
        {
            case 0:
            {
                sleepMove(time);
                return;
            }
            case 1:
            {
                wanderMove(time);
                return;
            }
            case DISAPPEARING:
            {
                disappearingMove(time);
                return;
            }
            case EVADE:
            {
                evadeMove(time);
                return;
            }
            default:
            {
                super.move(time);
            }
        }
    }

    protected void disappearingMove(double time)
    {
        // Fades over DISAPPEARINGDELAY ticks: 20 becomes 19 with alpha 0.95, down to 0 with alpha
        // 0. The next tick clears the composite and moves to state 3, which move() handles through
        // its default branch.
        if(disappearingIteration > 0)
        {
            disappearingIteration--;
            float alpha = disappearingIteration / (float) DISAPPEARINGDELAY;
            // Clamps alpha in case read() restored a counter larger than DISAPPEARINGDELAY.
            if(alpha > 1.0f) alpha = 1.0f;
            setAlphaComposite(alpha);
        }
        else
        {
            setAlphaComposite(null);
            state = 3;
        }
        super.move(time);
    }

    public final static int BUTTERFLYRIGHT = 0;
    public final static int BUTTERFLYLEFT = 31;
    public final static int BUTTERFLYF = 63;

    public void setVelocity(double xcomp, double ycomp)
    {
        super.setVelocity(xcomp, ycomp);
        // Frames 0 to 30 face right and frames 31 to 63 face left. Shifting by BUTTERFLYLEFT keeps
        // the same wing phase when the direction flips; left frames 62 and 63 wrap to 0 and 1.
        if(Vx > 0 && currentFrame >= BUTTERFLYLEFT)
        {
            currentFrame = (currentFrame - BUTTERFLYLEFT) % BUTTERFLYLEFT + BUTTERFLYRIGHT;
        }
        else if(Vx < 0 && currentFrame < BUTTERFLYLEFT)
        {
            currentFrame = currentFrame + BUTTERFLYLEFT;
        }
    }

    /**
     * Advances one frame every drawDelay+1 calls: every call while wandering, and every third call
     * while asleep or disappearing. Right-facing frames cycle 0 to 30 and left-facing frames cycle
     * 31 to 63, so the wing animation never crosses direction.
     */
    public void draw(Graphics g, ImageObserver observer)
    {
        super.draw(g, observer);

        if(drawIteration < drawDelay)
        {
            drawIteration++;
        }
        else
        {
            drawIteration = 0;
            if(currentFrame == (BUTTERFLYLEFT - 1))
            {
                currentFrame = BUTTERFLYRIGHT;
            }
            else if(currentFrame == BUTTERFLYF)
            {
                currentFrame = BUTTERFLYLEFT;
            }
            else
            {
                currentFrame++;
            }
        }
    }

    public synchronized void drawFrame(Graphics g, ImageObserver observer)
    {
        // With 8 columns, frame 19 maps to row 2, column 3; currentRow also selects the
        // bounding-box shape.
        int j = currentFrame / columns;
        int i = currentFrame - j * columns;

        currentRow = j;
        currentColumn = i;

        Composite oldAc = null;
        if(ac != null && g instanceof Graphics2D)
        {
            oldAc = ((Graphics2D) g).getComposite();
            ((Graphics2D) g).setComposite(ac);
        }
        // Subtracting locZ draws higher-flying butterflies further up the screen.
        int dPers = (int) (locY - locZ - height / 2);
        g.drawImage(theImgs[currentImg],
                    (int) locX,
                    dPers,
                    (int) locX + width,
                    dPers + height,
                    currentColumn * width,
                    currentRow * height,
                    (currentColumn + 1) * width,
                    (currentRow + 1) * height, observer);
        // Restores the previous composite so the fade alpha does not leak into later drawing.
        if(ac != null && g instanceof Graphics2D && oldAc != null) ((Graphics2D) g).setComposite(oldAc);
    }

    /**
     * Fields follow the superclass data, and read() must consume them in exactly this order.
     */
    public void write(DataOutputStream fout) throws IOException
    {
        super.write(fout);
        fout.writeBoolean(thrustSet);
        fout.writeDouble(thrustx);
        fout.writeDouble(thrusty);
        fout.writeDouble(thrustz);
        fout.writeDouble(thrustImpulse);
        fout.writeInt(disappearingIteration);
        fout.writeInt(wanderIteration);
    }

    public void read(DataInputStream fin) throws IOException
    {
        super.read(fin);
        thrustSet = fin.readBoolean();
        thrustx = fin.readDouble();
        thrusty = fin.readDouble();
        thrustz = fin.readDouble();
        thrustImpulse = fin.readDouble();
        disappearingIteration = fin.readInt();
        wanderIteration = fin.readInt();
    }
}
