import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eliu.game.Entity;
import org.eliu.game.EntityVector;
import org.eliu.game.Game;
import org.eliu.game.Sound;

/**
 * Status values used in this class: 0 loading, 1 level set up, 2 playing, 3 won, 4 failed, 5
 * paused.
 */
public class CamelGame extends Game {

  double curSelOLocX;  // original location of the current selection
  double curSelOLocY;
  int curSelDx = 0;    // offset from the pointer to the current selection
  int curSelDy = 0;

  protected EntityVector entities;  // all the entities together
  protected EntityVector herd;      // only the herd (a subset of entities)
  protected EntityVector barriers;  // only the barriers (a subset of entities)
  protected EntityVector attractors;  // only the attractors (a subset of entities);

  protected Pen herdPen;    // initial pen that the herd will go into
  protected Field start;    // starting point (where herd is placed)
  protected Entity target;  // target point/object (where the herd is to go)

  protected long timeLeft;  // time left, in milliseconds
  protected long timeAlotted;  // what the time originally was at start
  protected long stagReleaseTimeInc = 0; // time increment to stagger camels releases (0 means no staggered releease)
  protected int totalNumCamels = 5;  // total # of camels that can be in the herd (if staggered released or no...)

  public boolean showHints = false;
  protected Entity hintShowingSelection = null;  // the current selection that has hints turned on

  protected int oldStatus = 2;

  protected int level=0;      // current level number
  protected int iterations=0; // number of iterations

  protected boolean entitiesTouched = false;

  protected boolean lostCamel = false;  // whether a camel was just lost (to mud)
  protected int failDelayIteration = 0;
  protected static int failDelay = 51;

  protected Entity levelIcon = null;

  public CamelGame(int wWidth, int wHeight, Image[] srcImgs, Sound[] srcSnds) {
    super(wWidth, wHeight, srcImgs, srcSnds);
    status = 0;
    message = "Loading";
    target = null;
  }

  public CamelGame(int startLevel, int wWidth, int wHeight, Image[] srcImgs, Sound[] srcSnds) {
    super(wWidth, wHeight, srcImgs, srcSnds);
    setupLevel(startLevel);
  }

  /**
   * Order matters. createBarriers builds herdPen, which createCamels and createStart read, and
   * createAttractors gets the finished herd. combineEntities must run last so every vector is
   * filled. Level n starts with n+1 camels, so training has 1.
   */
  public void setupLevel(int theLevel) {
    if (theLevel == 0) showHints = true;
    level = theLevel;
    message = createLevelTitle(theLevel);
    setupTime(theLevel);
    barriers = createBarriers(theLevel);  // also creates herdPen
    herd = createCamels(theLevel+1, herdPen.getBoundingBox());
    totalNumCamels = herd.size();
    attractors = createAttractors(theLevel, herd);
    start = createStart(herdPen.getBoundingBox());
    target = createTarget(theLevel);
    combineEntities();  // puts all relavent object vectors in entities (done last so other objects are there)
    status = 1;
  }

  public String createLevelTitle(int theLevel) {
    switch(theLevel) {
      case 0: return "Camelpoke Training";
      // The default case reads the field level, not theLevel, so level must already be assigned;
      // setupLevel does that first.
      default: return "Level " + level;
    }
  }

  public void setupTime(int theLevel) {
    switch(theLevel) {
      // Times are in milliseconds: 8*60*1000 = 480000 for training, and 5*60*1000 = 300000 for
      // every other level.
      case 0: timeLeft = 8*60*1000; timeAlotted = timeLeft; break;  // 8 minutes
      default: timeLeft = 5*60*1000; timeAlotted = timeLeft;         // 5 minutes
    }
  }

  /**
   * Places each camel so its bounding box falls inside bnds. With bnds.width 100 and a camel box
   * 40 wide, the box's left edge lands between bnds.x and bnds.x+60. The camel's own box x is
   * subtracted since the box may be offset from where the camel is placed.
   */
  public EntityVector createCamels(int numCamels, Rectangle bnds) {
    EntityVector camels = new EntityVector();
    for (int i=0;i<numCamels;i++) {
      Camel theCamel;
      // Picks resource 10 or 11 with about equal chance; both variants share the sounds of index
      // 10.
      if (Math.random() > 0.5) theCamel = (Camel)create(10);
      else theCamel = (Camel)create(11);
      theCamel.place((int)((bnds.width-theCamel.getBoundingBox().width)*Math.random())+bnds.x-theCamel.getBoundingBox().x, (int)((bnds.height-theCamel.getBoundingBox().height)*Math.random())+bnds.y-theCamel.getBoundingBox().y);
      camels.add(theCamel);
    }
    return camels;
  }

  public EntityVector createBarriers(int theLevel) {
    EntityVector theBarriers = new EntityVector();
    // Fences are laid out left to right along y=25 with a 10 pixel gap after each; the last one
    // needs no advance.
    double curX = 10, curY = 25;

    Fence aFence = (FenceSide)create(3);
    aFence.makeDirectional(0);
    aFence.setExtractable(true);
    aFence.setSelectable(true);
    aFence.place(curX, curY); curX += (10+aFence.getWidth());
    theBarriers.add(aFence);

    aFence = (FenceSide)create(3);
    aFence.makeDirectional(4);
    aFence.setExtractable(true);
    aFence.setSelectable(true);
    aFence.place(curX, curY); curX += (10+aFence.getWidth());
    theBarriers.add(aFence);

    aFence = (FenceFront)create(2);
    aFence.makeDirectional(6);
    aFence.setExtractable(true);
    aFence.setSelectable(true);
    aFence.place(curX, curY); curX += (10+aFence.getWidth());
    theBarriers.add(aFence);

    aFence = (FenceFront)create(2);
    aFence.makeDirectional(2);
    aFence.setExtractable(true);
    aFence.setSelectable(true);
    aFence.place(curX, curY);
    theBarriers.add(aFence);

    // The pen's members join the barriers, so camels collide with them and they are saved with the
    // barriers.
    herdPen = new Pen(0, 3, 3, maxX, maxY, createEntityImgs(2, 3), null);
    herdPen.place(128, 192);
    theBarriers.addAll(herdPen.getMembers());

    return theBarriers;
  }

  public EntityVector createAttractors(int theLevel, EntityVector seekers) {
    EntityVector theAttractors = new EntityVector();
    // Always five mushrooms at random spots; unlike addMushroomToAttractors, there is no collision
    // test.
    for (int i=0; i<5; i++) {
      Mushroom theShroom = (Mushroom)create(5);
      theShroom.place((int)(maxX*Math.random()),(int)(maxY*Math.random()));
      theAttractors.add(theShroom);
    }
    return theAttractors;
  }

  /** Creates the starting field **/
  public Field createStart(Rectangle bnds) {
    Field theField = new Field(bnds.width,bnds.height,maxX,maxY);
    theField.place(bnds.x,bnds.y);
    return theField;
  }

  /** Creates the target field that camels are attempting to get into **/
  public Entity createTarget(int theLevel) {
    // A 256x128 field whose left edge is at maxX-448. With maxX 640 and maxY 480 it spans x 192 to
    // 448 and y 351 to 479.
    Field theField = new GrassField(256,128,maxX,maxY,createEntityImgs(6, 6),null);
    theField.place(maxX-512+64,maxY-129);
    return theField;
  }

  /** Creates an object relavent to this game with the given resource index; should be
    * overridden to support further resource indices **/
  public Entity create(int resIndex) {
    // Unknown indices return null; callers cast the result directly, so each index they pass must
    // be listed here.
    switch(resIndex) {
      case 1: return new Arrow(maxX, maxY, createEntityImgs(1), null);
      case 2: return new FenceFront(maxX, maxY, createEntityImgs(2), null);
      case 3: return new FenceSide(maxX, maxY, createEntityImgs(3), null);
      case 5: return new Mushroom(maxX, maxY, createEntityImgs(5), null);
      case 6: return new Grass(maxX, maxY, createEntityImgs(6), null);
      case 10: return new Camel(maxX,maxY,createEntityImgs(10),createEntitySounds(10));
      case 11: return new Camel(maxX,maxY,createEntityImgs(11),createEntitySounds(10));
      case 12: return new Butterfly(maxX,maxY,createEntityImgs(12),null);
    }
    return null;
  }

  /** Returns the images for the given resource index.  Fences and camels get an array of
    * several images; everything else gets the single image at that index. */
  public Image[] createEntityImgs(int resi) {
    switch(resi) {
      case 2:
      case 3: return createFenceImgs(resi);
      case 10:
      case 11: return createCamelImgs(resi);
      default: return createEntityImgs(resi, resi);
    }
  }

  /** Returns the sounds for the given resource index.  Only camels have sounds; any other
    * index gets null. */
  public Sound[] createEntitySounds(int resi) {
  switch(resi) {
    case 10: return createEntitySounds(10, 10);
    default: return null;
  }
}

  /** Creates an array of 2 images for a camel. */
  public Image[] createCamelImgs(int res) {
    Image[] imgArray = new Image[2];
    imgArray[0] = imgs[res];    // the camel's own sheet
    imgArray[1] = imgs[9];   // its spit
    return imgArray;
  }

  /** Creates an array of 3 images for a fence. */
  public Image[] createFenceImgs(int res) {
    Image[] imgArray = new Image[3];
    imgArray[0] = imgs[res];    // the fence's own sheet
    imgArray[1] = imgs[1];   // its arrows
    imgArray[2] = imgs[4];   // the shovel that digs it out
    return imgArray;
  }

  /** Combines the various entity vectors to pass data to path routines, etc...
    * Called when a level is set up and when a map is read. **/
  protected void combineEntities() {
    entities = new EntityVector();
    entities.addAll(barriers);
    entities.addAll(herd);
    entities.addAll(attractors);
    entities.add(target);
    // Camels share one static barrier list, so it is reset whenever barriers is replaced.
    Camel.setBarriers(barriers);
  }

  /** Adds a mushroom at a random place where it doesn't collide. **/
  public void addMushroomToAttractors() {
    Mushroom theShroom = (Mushroom)create(5);
    // Retries random spots until the mushroom collides with nothing.
    do {
      theShroom.place((int)(maxX*Math.random()),(int)(maxY*Math.random()));
    } while(collides(theShroom));
    attractors.add(theShroom);
    entities.add(theShroom);
  }

  /** Adds grass at a random place to the attractors.  Unlike adding a mushroom, there is no
    * test for collision. **/
  public void addGrassToAttractors() {
    Grass theGrass = (Grass)create(6);
    theGrass.place((int)(maxX*Math.random()),(int)(maxY*Math.random()));
    attractors.add(theGrass);
    entities.add(theGrass);
  }

  /** Adds a camel to the herd within a specified bounding box **/
  public void addCamelToHerd(Rectangle bnds) {
    // Always uses resource 10, unlike createCamels which may also pick 11.
    Camel theCamel = (Camel)create(10);
    theCamel.place((int)((bnds.width-theCamel.getBoundingBox().width)*Math.random())+bnds.x-theCamel.getBoundingBox().x, (int)((bnds.height-theCamel.getBoundingBox().height)*Math.random())+bnds.y-theCamel.getBoundingBox().y);
    herd.add(theCamel);
    entities.add(theCamel);
  }

  /** Adds a camel's living spit to the attractors and the entities, if not already there **/
  public void addCamelSpit(Entity aCamel) {
    // Runs every step for every camel, so the contains checks keep spit from being added twice;
    // dead or absent spit is ignored.
    if (aCamel instanceof Camel) {
      FloatableEntity camelSpit = ((Camel)aCamel).getSpit();
      if (camelSpit != null && camelSpit.isAlive()) {
        if (!attractors.contains(camelSpit)) attractors.add(camelSpit);
        if (!entities.contains(camelSpit)) entities.add(camelSpit);
      }
    }
  }

  /** Returns the resource index for a particular object.  Extend by overriding this function
    * when new types of objects are added. **/
  public int getResIndex(Entity obj) {
    // camels
    if (obj instanceof Camel) return 10;
    else if (obj instanceof Butterfly) return 12;
    // fence
    else if (obj instanceof FenceFront) return 2;
    else if (obj instanceof FenceSide) return 3;
    // mushroom
    else if (obj instanceof Mushroom) return 5;
    else if (obj instanceof Grass) return 6;
    else if (obj instanceof Arrow) return 1;
    else if (obj instanceof Shovel) return 4;
    else if (obj instanceof MushroomField) return 5;
    else if (obj instanceof GrassField) return 6;
    else if (obj instanceof Mud) return 7;
    // other
    else return -1;
  }

  public Entity getLevelIcon() {
    // Created once on first use; setState(1) is applied on every call.
    if (levelIcon == null) {
      switch(level) {
        default: levelIcon = create(10); break;
      }
    }
    levelIcon.setState(1);
    return levelIcon;
  }

  public int getLevel() { return level; }

  public int getNumCamelsControlled() {
    // Treats target as a Field; -1 means there is no target yet.
    if (target != null) return ((Field)target).getInterlopers().size();
    else return -1;
  }

  public int getNumCamels() { return totalNumCamels; }

  public long getTimeLeft() { return timeLeft; }

  public long getTimeSpent() {
    return timeAlotted-timeLeft;
  }

  public void setBounds(int aMaxX, int aMaxY) {
    super.setBounds(aMaxX, aMaxY);
    for (int i=0;i<entities.size();i++) {
      ((Entity)entities.get(i)).setBounds(0,0,aMaxX,aMaxY);
    }
  }

  /**
   * Entities read from a stream get images and sounds from the resource index of their type, so
   * every camel gets the index 10 images.
   */
  protected void setResources(EntityVector vector) {
    for (int i=0;i<vector.size();i++) {
      Entity obj = (Entity)vector.get(i);
      int res = getResIndex(obj);
      obj.setResources(createEntityImgs(res), createEntitySounds(res));
    }
  }

  public synchronized boolean keyPressed(int key) {
    switch(key) {
      // Space toggles: pause returns false when already paused, and then the game resumes.
      case KeyEvent.VK_SPACE: if (!pause()) resume(); return true;
      case KeyEvent.VK_M: addMushroomToAttractors(); return true;
    }
    return false;
  }

  /**
   * Checks in priority order: herd, barriers, attractors, each from the last element back so
   * later-added items win. A clicked camel only grunts and is never selected, and every camel
   * under the pointer grunts.
   */
  public synchronized boolean select(int x, int y) {
    boolean selection = false;
    for (int i=herd.size()-1; i>=0; i--) {
      if (((Entity)herd.get(i)).clickedInside(x,y)) {
        selection = true;
        if (herd.get(i) instanceof Camel) {
          ((Camel)herd.get(i)).grunt();
        }
      }
    }
    // A non-selectable fence, such as one already placed, is tried for extraction instead of being
    // selected.
    for (int i=barriers.size()-1; i>=0 && !selection; i--) {
      if (((Entity)barriers.get(i)).clickedInside(x,y)) {
        Entity aEntity = (Entity)barriers.get(i);
        if(aEntity.getSelectable()) {
          currentSelection = aEntity;
          selection = true;

        } else if (aEntity instanceof Fence) {  // we want to try to extract from fence (shovel, etc)....
          if (((Fence)aEntity).extract()) selection = true; // extract returns true if anything was extracted...

        }
      }
    }
    for (int i=attractors.size()-1; i>=0 && !selection; i--) {
      if (((Entity)attractors.get(i)).clickedInside(x,y)) {
        selection = true;
        currentSelection = (Entity)attractors.get(i);
      }
    }
    // An empty click drops a centered mushroom. If it would collide nothing is added, yet the
    // click still counts as handled.
    if (!selection) {    // add a mushroom at this place that the selection clicked
      Mushroom newSelection = (Mushroom)create(5);
      newSelection.place(x-(newSelection.getWidth()/2),y-(newSelection.getHeight()/2)); // make sure it's centered
      if (!collides(newSelection)) {
        currentSelection = newSelection;
        attractors.add(currentSelection);
        entities.add(currentSelection);
      }
      selection = true;
    }

    if (selection) {
      if (currentSelection != null) {
        // Remember where the selection started, so deSelect can snap it back, and the pointer's
        // offset from it, so dragging keeps the grab point: location 100 clicked at 110 gives -10.
        curSelOLocX = currentSelection.getLocX();
        curSelOLocY = currentSelection.getLocY();
        curSelDx = (int) (currentSelection.getLocX()-x);
        curSelDy = (int) (currentSelection.getLocY()-y);
        if (showHints) currentSelection.setShowHint(true);
      }
    }
    return selection;
  }

  public synchronized boolean drag(int x, int y) {
    if (currentSelection != null) {
      // The selection stays under the same grab point and turns half transparent while its spot is
      // invalid.
      currentSelection.place(x+curSelDx,y+curSelDy);
      if (collides(currentSelection)) {
        currentSelection.setAlphaComposite(0.5f);
      } else {
        currentSelection.setAlphaComposite(null);
      }
      entitiesTouched = true;
    }
    // Always reports false, even when something was dragged.
    return false;
  }

  public synchronized boolean move(int x, int y) {
    // With hints on, the hint moves to the first entity under the pointer and the previous one is
    // cleared; the event always counts as handled.
    if (showHints) {
      if (hintShowingSelection != null) hintShowingSelection.setShowHint(false);
      hintShowingSelection = null;
      for (int i=0; i<entities.size() && hintShowingSelection == null; i++) {
        if (((Entity)entities.get(i)).clickedInside(x,y)) {
          hintShowingSelection = (Entity)entities.get(i);
          hintShowingSelection.setShowHint(true);
        }
      }
      return true;
    } else {
      return super.move(x, y);
    }
  }

  public synchronized boolean deSelect(int x, int y) {
    if (currentSelection != null) {
      // A drop on an invalid spot returns the item to where the drag began.
      if (collides(currentSelection)) {
        currentSelection.place(curSelOLocX,curSelOLocY);
        currentSelection.setAlphaComposite(null);
      } else {
        if (currentSelection instanceof Fence) currentSelection.setSelectable(false);  // a placed fence can't be dragged again
      }
      currentSelection.setShowHint(false);
      currentSelection = null;
      return true;
    } else {
      return false;
    }
  }

  /** Returns whether the entity overlaps a barrier, a camel or the target, or lies outside the window **/
  public boolean collides(Entity obj) {
    // Attractors are not checked, so mushrooms may overlap each other; an entity is never tested
    // against itself.
    boolean collided = false;
    for (int j=0; j<barriers.size() && !collided; j++) {
      if (barriers.get(j) != obj) {
        Rectangle rect = ((Entity)barriers.get(j)).getBoundingBox();
        collided = obj.inside(rect);
      }
    }
    for (int j=0; j<herd.size() && !collided; j++) {
      if (herd.get(j) != obj) {
        Rectangle rect = ((Entity)herd.get(j)).getBoundingBox();
        collided = obj.inside(rect);
      }
    }
    if (!collided) {
      Rectangle rect = target.getBoundingBox();
      collided = obj.inside(rect);
    }

    // now check to see if outside window pane...
    if (!collided) {
      Rectangle bnds = obj.getBoundingBox();
      // Invalid when the box sticks out past any window edge: with maxX 640, a 32-wide box needs x
      // between 0 and 608.
      if (bnds.x < 0 || bnds.x > maxX-bnds.width || bnds.y < 0 || bnds.y > maxY-bnds.height) collided = true;
    }

    return collided;
  }
  
  public void run() {
    super.run();
    // Reset so the first step does not count time from before the run started.
    lastStepTime = System.currentTimeMillis();
    startMusic();
  }

  public void startMusic() {
    // One music track per level, indexed by the level number.
    if (status!=5) snds[level].loop();  // 5 is paused
  }

  /** Makes game music stop playing (for the current level). */
  public void stopMusic() {
    snds[level].stop();
  }

  public synchronized boolean pause() {
    if (status==5) return false;
    // oldStatus lets resume return to whatever status was active, not always to playing.
    oldStatus = status;
    status = 5;
    message = "Paused";
    stopMusic();
    return true;
  }

  public synchronized boolean resume() {
    if (status != 5) return false; 
    status = oldStatus;
    message = "Resumed";
    // Restarting the clock means time spent paused is not deducted from timeLeft.
    lastStepTime = System.currentTimeMillis();
    if (status == 2) startMusic();
    return true;
  }

  public synchronized boolean step() {
    if (status != 2) return false;  // only step while playing

    long currentTime = System.currentTimeMillis();
    // Time runs on the wall clock between steps, not per iteration.
    timeLeft -= currentTime-lastStepTime;
    if (timeLeft<0) {
      fail();
      message = "Out of Time!";
    } else if (lostCamel) {
      if (failDelayIteration < failDelay) {
        failDelayIteration++;
      } else {        // we've passed delay, time to actually fail now...
        fail();
        message = "You Lost a Camel to the Mud!";
        failDelayIteration = 0;
        lostCamel = false;
      }
    } 
    // The rest of the step still runs on the step that failed.
    iterations++;
    for (int i=0; i<barriers.size(); i++) ((Entity)barriers.get(i)).move(1.0);
    for (int i=0; i<attractors.size(); i++) ((Entity)attractors.get(i)).move(1.0);
    for (int i=0; i<herd.size(); i++) {
      for (int j=0; j<attractors.size(); j++) {
        // The item being dragged has no effect on camels until it is dropped.
        if (attractors.get(j) != currentSelection) ((Entity)attractors.get(j)).collide((Entity)herd.get(i));
      }
      for (int j=0; j<barriers.size(); j++) {
        if (barriers.get(j) != currentSelection) {
          if(((Entity)barriers.get(j)).collide((Entity)herd.get(i))) {
            if (barriers.get(j) instanceof Mud) lostCamel = true;
          }
        }
      } // end the rest of the camel/barrier collision detection
      if(target.collide((Entity)herd.get(i))) {
        // A camel in the target is only dropped from entities, so it is no longer drawn, but it
        // stays in herd and keeps moving.
        entities.removeElement(herd.get(i));
      }
      ((Entity)herd.get(i)).move(1.0);
      addCamelSpit(((Entity)herd.get(i)));
    }
    if (currentSelection != null) {
      if (collides(currentSelection)) {
        currentSelection.setAlphaComposite(0.5f);
      } else {
        currentSelection.setAlphaComposite(null);
      }
    }
    cleanup();
    staggeredCamelRelease();
    // Win when the target field holds at least totalNumCamels, which counts camels not yet
    // released.
    if (getNumCamelsControlled() >= totalNumCamels) {
      status = 3;  // won
      stopMusic();
    }
    // Uses the time read at the start of the step, so time spent processing is not lost.
    lastStepTime = currentTime;
    return true;
  }

  public void fail() {
    status = 4;
    stopMusic();
  }

  /** Removes entities that are no longer alive.  This refers to
    * doing things such as removing particles that have finished their
    * animation, etc... Never lengthy calculations. **/
  public synchronized void cleanup() {
    // Dead entities are removed from attractors and herd too; barriers are never pruned here.
    for (int i=0; i<entities.size(); i++) {
      if (!((Entity)entities.get(i)).isAlive()) {
        int index = attractors.indexOf(entities.get(i));
        if (index != -1) attractors.removeElementAt(index);
        index = herd.indexOf(entities.get(i));
        if (index != -1) herd.removeElementAt(index);
        entities.removeElementAt(i--);
      }
    }
    if (target instanceof Field) ((Field)target).cleanup();
  }

  /** Checks to see if time has come when another camel needs to be added to the herd according to staggered
    * camel releases from the pen **/
  protected void staggeredCamelRelease() {
    if (stagReleaseTimeInc>0) {    // we in fact DO have staggered time releases in relation to time spent so far...
      // Camels wanted so far are one at start plus one per elapsed increment. With 300000
      // allotted, an increment of 60000 and 130000 spent, that is 1+2 = 3, capped at
      // totalNumCamels. A zero or negative numToAdd adds none.
      int numNeededNow = 1 + (int)((timeAlotted-timeLeft) / stagReleaseTimeInc);
      if (numNeededNow > totalNumCamels) numNeededNow = totalNumCamels;
      int numToAdd = numNeededNow-herd.size();
      for (int i=0; i<numToAdd; i++) {
        if (start==null)
          addCamelToHerd(new Rectangle(0,0,10,10));
        else
          addCamelToHerd(start.getBoundingBox());
      }
    }
  }

  public synchronized void draw(Graphics g, ImageObserver observer) {
    // Nothing is drawn while loading, before play begins, or while paused.
    if (status != 0 && status != 1 && status != 5) {
      // Sorting every frame sets the drawing order; guides are drawn right after the selection, so
      // later entities cover them.
      entities.sort();
      for (int i=0; i<entities.size(); i++) {
        ((Entity)entities.get(i)).draw(g,observer);
        if (currentSelection == entities.get(i)) drawGuides(g, (Entity)entities.get(i));
      }
    }
  }

  public synchronized void drawGuides(Graphics g, Entity object) {
    Color oldColor = g.getColor();
    Rectangle rect = object.getBoundingBox();
    // Translucent grey lines along the box's four edges across the whole window; the caller's
    // color is restored afterwards.
    g.setColor(new Color(64,64,64,64));
    g.drawLine(0,rect.y,maxX,rect.y);
    g.drawLine(0,rect.y+rect.height,maxX,rect.y+rect.height);
    g.drawLine(rect.x,0,rect.x,maxY);
    g.drawLine(rect.x+rect.width,0,rect.x+rect.width,maxY);
    g.setColor(oldColor);
  }

  // ************************************************************************************************************
  //   Map Hot-loading Stuff
  // ************************************************************************************************************

  public void write(DataOutputStream fout) throws IOException {
    // level stuff
    fout.writeInt(level);
    // The field order here must match read exactly. entities is not written; read rebuilds it from
    // the vectors.
    fout.writeUTF(message);
    writeEntity(fout, getLevelIcon());
    // time stuff
    fout.writeLong(timeAlotted);
    fout.writeLong(timeLeft);
    fout.writeLong(stagReleaseTimeInc);
    // number of camels stuff
    fout.writeInt(totalNumCamels);
    // entity stuff
    barriers.write(fout);         // includes herd pen, barriers
    herd.write(fout);             // includes.. well, the herd
    attractors.write(fout);       // includes mushrooms, grass, flowers, etc...
    EntityVector targetVector = new EntityVector();
    // start goes at index 0 and target at 1; read relies on these positions.
    targetVector.insertElementAt(start,0); targetVector.insertElementAt(target,1);
    targetVector.write(fout);     // includes starting field, ending field
    // links stuff
    writeHerdLinks(fout);         // the prey of each camel in the herd
    // status
    fout.writeInt(status);
  }

  /**
   * Reads fields in the order write wrote them. Herd links need herd and attractors already read,
   * since they are attractor indices.
   */
  public void read(DataInputStream fin) throws IOException {
    // level stuff
    level = fin.readInt();
    message = fin.readUTF();
    levelIcon = readEntity(fin);
    // time stuff
    timeAlotted = fin.readLong();
    timeLeft = fin.readLong();
    stagReleaseTimeInc = fin.readLong();
    // number of camels stuff
    totalNumCamels = fin.readInt();
    // entity stuff
    barriers = readEntityVector(fin);         // includes herd pen, barriers
    herd = readEntityVector(fin);             // includes.. well, the herd
    attractors = readEntityVector(fin);       // includes mushrooms, grass, flowers, etc...
    EntityVector targetVector = readEntityVector(fin);
    start = (Field)targetVector.get(0); target = (Entity)targetVector.get(1);
    // links stuff
    readHerdLinks(fin);
    // entities is rebuilt from the vectors above (it isn't written itself)
    combineEntities();
    // status
    status = fin.readInt();
  }

  /** Reads a map into the game from a map file.  Does what read does, but with some
    * differences. **/
  public void loadLevel(DataInputStream fin) throws IOException {
    // level stuff
    level = fin.readInt();
    // A map file has its own layout: one time value fills both timeAlotted and timeLeft, no herd
    // is stored, target and start are single entities, and the camel count sits between them.
    message = fin.readUTF();
    levelIcon = readEntity(fin);
    // time stuff
    timeAlotted = timeLeft = fin.readLong();
    stagReleaseTimeInc = fin.readLong();
    // entity stuff
    barriers = readEntityVector(fin);
    attractors = readEntityVector(fin);
    target = readEntity(fin);
    // number of camels stuff
    totalNumCamels = fin.readInt();
    start = (Field)readEntity(fin);
    // Without staggering the whole herd starts in the start field; otherwise one camel does and
    // staggeredCamelRelease adds the rest.
    if (stagReleaseTimeInc == 0) {
      herd = createCamels(totalNumCamels, start.getBoundingBox());
    } else {
      herd = createCamels(1, start.getBoundingBox());
    }
    // links stuff
    readHerdLinks(fin);
    // entities is rebuilt from the vectors above (it isn't written itself)
    combineEntities();
    // status
    status = 1;
  }

  // ---
  // Helper methods for reading and writing
  // ---

  // writing:
  protected void writeEntity(DataOutputStream fout, Entity theEntity) throws IOException {
    // A single entity is stored as a one-element vector; readEntity takes element 0 back out.
    EntityVector eVector = new EntityVector();
    eVector.add(theEntity);
    eVector.write(fout);
  }

  // reading:
  protected Entity readEntity(DataInputStream fin) throws IOException {
    return (Entity)readEntityVector(fin).get(0);
  }

  // protected helper methods for read (game) method:
  protected EntityVector readEntityVector(DataInputStream fin) throws IOException {
    EntityVector vector = new EntityVector();
    vector.read(fin);
    // Images and sounds are attached after reading, from each entity's resource index.
    setResources(vector);
    return vector;
  }

  protected void writeHerdLinks(DataOutputStream fout) throws IOException {
    // One int per herd member: the index of its prey in attractors, or -1 when it has none or is
    // not a camel. indexOf also gives -1 if the prey is not an attractor.
    fout.writeInt(herd.size());
    for (int i=0;i<herd.size();i++) {
      Entity m = ((Entity)herd.get(i));
      if (m instanceof Camel && ((Camel)m).getPrey() != null) {
        fout.writeInt(attractors.indexOf(((Camel)m).getPrey()));
      } else {
        fout.writeInt(-1);
      }
    }
  }

  protected void readHerdLinks(DataInputStream fin) throws IOException {
    int size = fin.readInt();
    for (int i=0;i<size;i++) {
      int index = fin.readInt();
      // -1 means no link; any other index must refer to an attractor already read.
      if (index != -1 && herd.get(i) instanceof Camel) ((Camel)herd.get(i)).setPrey((Entity)attractors.elementAt(index));
    }
  }

}
