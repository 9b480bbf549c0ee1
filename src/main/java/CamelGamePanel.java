import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

import org.eliu.doc.DocWindow;
import org.eliu.game.Entity;
import org.eliu.game.EntityVector;
import org.eliu.game.Game;
import org.eliu.game.ScrollingPanel;

/**
 * Scrolling game view that adds edge arrows for scrolling, camel icons, hints and status screens
 * chosen by the game's status code.
 */
public class CamelGamePanel extends ScrollingPanel {
  /** Contextual Parent */
  protected JFrame parent;
  /** List of arrows for when scrolling by dragging */
  protected EntityVector dragArrows;
  /** Current level image */
  protected Entity levelIcon = null;
  /** Introductory sign */
  protected Entity sign = null;
  /** Camels to be controlled */
  protected EntityVector camelIcons = null;
  /** Hint message shown when no other hint applies */
  protected static String defaultMessage = "Lead the camel to the field of grass (on the right of the screen) to graze";
  /** What hint message to draw */
  protected String hintMessage = defaultMessage;
  /** Level to show in the Camelpoke List */
  protected int camelPokeListLevel = 1;
  /** Whether to show about information in the Camelpoke List */
  public boolean showAbout = false;
  /** Whether to introduce the game */
  protected boolean showGameIntro = true;
  /** Whether to show running level info */
  protected boolean showRunningInfo = true;
  /** Clickable area for sending feedback */
  protected Field feedbackSelector;
  /** Whether shift is being held down */
  protected boolean makeGameIgnoreSelect = false;
  /** Counter for transition */
  protected int transitionIteration = 0;
  /**
   * Number of paints the level-entry fade takes to clear.
   */
  protected final int transitionDelay = 15;
  /** Whether we're doing a transition */
  protected boolean transitioning = false;

  /**
   * Creates the CamelGamePanel with width and height for the
   * visible component that is the target size to fit to
   *
   * @param aParent parent window
   * @param visibleWidth width of this scrolling panel
   * @param visibleHeight height of this scrolling panel
   * @param aWidth width to fit to
   * @param aHeight height to fit to
   */
  public CamelGamePanel(JFrame aParent, int visibleWidth, int visibleHeight, int aWidth, int aHeight) {
    super(visibleWidth, visibleHeight, aWidth, aHeight);

    parent = aParent;
    // The same colour is pushed to Game's static setting so shared drawing uses it.
    backgroundColor = new Color(255, 255, 200);
    Game.setBackgroundColor(backgroundColor);
  }

  /**
   * Creates the CamelGamePanel with a game, width,
   * and height for the visible component that is
   * the target size to fit to
   *
   * @param aParent parent window
   * @param visibleWidth width of this scrolling panel
   * @param visibleHeight height of this scrolling panel
   * @param aWidth width to fit to
   * @param aHeight height to fit to
   * @param aGame game component to link to
   */
  public CamelGamePanel(JFrame aParent, int visibleWidth, int visibleHeight, int aWidth, int aHeight, Game aGame) {
    super(visibleWidth, visibleHeight, aWidth, aHeight, aGame);

    parent = aParent;
    backgroundColor = new Color(255, 255, 200);
    Game.setBackgroundColor(backgroundColor);
  }

  /**
   * Creates a vector of arrows for scrolling, placed at the
   * edges of the visible area: index 0 up, 1 right, 2 down, 3 left.
   */
  public EntityVector createDragArrows() {
    EntityVector arrows = new EntityVector();
    // Steps i through 0, 2, 4, 6: setDirection gets these even codes, while the vector index is
    // i/2, giving 0 up, 1 right, 2 down, 3 left. fixToBounds, setScrolling and setScrollingAt rely
    // on that index order.
    for(int i = 0; i < 7; i += 2) {
      Arrow anArrow = (Arrow)((CamelGame)itsGame).create(1);

      double dx = 0, dy = 0;
      switch(i) {
        case 0:
          // Offsets are taken from the centre of the visible area, so each arrow sits one arrow
          // size in from its edge; with height 400 and arrow height 20, dy = -180 and the up arrow
          // lands at y = 20.
          dy = anArrow.getHeight() - visible.height/2;
          break;
        case 2:
          dx = visible.width/2 - anArrow.getWidth();
          break;
        case 4:
          dy = visible.height/2 - anArrow.getHeight();
          break;
        case 6:
          dx = anArrow.getWidth() - visible.width/2;
          break;
      }
      anArrow.place(dx + visible.width/2, dy + visible.height/2);
      anArrow.setDirection(i);
      arrows.add(i/2, anArrow);
      anArrow.setVisible(false);
      anArrow.setEnabled(false);
    }
    return arrows;
  }

  /**
   * Create an EntityVector of the camels icons to represent the number we control.
   * The camels should be placed horizontally across the top of the screen.
   */
  public EntityVector createCamelIcons() {
    EntityVector icons = new EntityVector();

    // Icons start 2 pixels from the corner and are spaced 2 pixels apart.
    int x = 2, y = 2;
    for(int i = 0; i < ((CamelGame)itsGame).getNumCamels(); i++) {
      CamelIcon anIcon = new CamelIcon(visible.width, visible.height, ((CamelGame)itsGame).createEntityImgs(8), null);
      anIcon.place(x, y);
      icons.add(i, anIcon);
      anIcon.setEnabled(false);

      x += anIcon.getWidth() + 2;
    }
    return icons;
  }

  /**
   * Fix position of this ScrollingPanel so that it is within the
   * bounds of the GamePanel, hiding the arrows at the edges reached.
   *
   * @return whether the position had to be changed
   */
  public boolean fixToBounds()
  {
    boolean fixed = false;
    // Every arrow is made visible first so each call recomputes from scratch; the edge checks
    // below then hide the arrows for edges already reached.
    if(dragArrows != null) {
      for(int i = 0; i < dragArrows.size(); i++)
        ((Entity)dragArrows.get(i)).setVisible(true);
      // Turn off up and down arrows if this is a small map
      if(visible.height == height) {
        ((Entity)dragArrows.get(0)).setVisible(false);
        ((Entity)dragArrows.get(2)).setVisible(false);
      }
    }
    // fixed is true only if the position moved; resting exactly on an edge still hides that edge's
    // arrow but returns false.
    if(visible.x <= 0) {
      if(visible.x != 0)
        fixed = true;

      visible.x = 0;
      if(dragArrows != null)
        ((Entity)dragArrows.get(3)).setVisible(false);
    }
    if(visible.y <= 0) {
      if(visible.y != 0)
        fixed = true;

      visible.y = 0;
      if(dragArrows != null)
        ((Entity)dragArrows.get(0)).setVisible(false);
    }
    if(visible.x >= width - visible.width) {
      if(visible.x != width - visible.width)
        fixed = true;

      visible.x = width - visible.width;
      if(dragArrows != null)
        ((Entity)dragArrows.get(1)).setVisible(false);
    }
    if(visible.y >= height - visible.height) {
      if(visible.y != height - visible.height)
        fixed = true;

      visible.y = height - visible.height;
      if(dragArrows != null)
        ((Entity)dragArrows.get(2)).setVisible(false);
    }
    return fixed;
  }

  /**
   * Sets whether or not this ScrollingPanel should be panning
   *
   * @param value value to set
   */
  public void setScrolling(boolean value) {
    super.setScrolling(value);
    if(dragArrows != null) {
      // All arrows are disabled first so only those matching the current velocity are lit, at most
      // one per axis.
      for(int i = 0; i < 4; i++)
        ((Arrow)dragArrows.get(i)).setEnabled(false);

      if(scrolling) {
        if(vx > 0)
          ((Arrow)dragArrows.get(1)).setEnabled(true);
        else if(vx < 0)
          ((Arrow)dragArrows.get(3)).setEnabled(true);
        if(vy > 0)
          ((Arrow)dragArrows.get(2)).setEnabled(true);
        else if(vy < 0)
          ((Arrow)dragArrows.get(0)).setEnabled(true);
      }
    }
  }

  /**
   * This method handles keyboard input. Besides the keys handled
   * by the superclass, these keys are:
   * <UL>
   * <LI>Space     - show the CamelPoke List for the current level (and exit out of about info)</li>
   * <LI>Shift     - scroll when the mouse is pressed</li>
   * <LI>D         - run the game at double speed while the key is held</li>
   * </UL>
   *
   * @param key keyCode on the key that was pressed
   * @return whether or not the keyCode was acted upon
   */
  public synchronized boolean pressedKey(int key) {
    // Runs before the superclass sees the key, so the list level is set and about info closed even
    // when super consumes space. The level is clamped to the highest level the list holds.
    if(key == KeyEvent.VK_SPACE) {
      camelPokeListLevel = ((CamelGame)itsGame).getLevel();
      if(camelPokeListLevel > CamelControl.list.highestLevel())
        camelPokeListLevel = CamelControl.list.highestLevel();
      showAbout = false;
    }
    if(super.pressedKey(key))
      return true;

    switch(key) {
      case KeyEvent.VK_SHIFT:
        // Cleared in releasedKey, so scrolling by press lasts only while shift is held.
        makeGameIgnoreSelect = true;
        return true;
      // Double speed lasts while D is held; releasedKey restores normal speed. parent must be a
      // CamelWindow here.
      case KeyEvent.VK_D:
        ((CamelWindow)parent).doubleSpeed();
        return true;
    }
    return false;
  }

  /**
   * This method handles keyboard input for the entity when a key
   * is released
   *
   * @param key keyCode on the key that was released
   * @return whether or not the keyCode was acted upon
   */
  public synchronized boolean releasedKey(int key) {
    if(super.releasedKey(key))
      return true;

    switch(key) {
      case KeyEvent.VK_SHIFT:
        makeGameIgnoreSelect = false;
        return true;
      case KeyEvent.VK_D:
        ((CamelWindow)parent).normalSpeed();
        return true;
    }
    return false;
  }

  /**
   * Called when the mouse is pressed, in other words at the onset
   * of a click or drag.
   * @return whether the click was accepted (and acted upon) by the entity.
   */
  public synchronized boolean pressedMouse(int x, int y) {
    // Recorded before any branch so a later drag is measured from the press point even when the
    // press is handled here.
    prevX = x;
    prevY = y;

    // Shift takes precedence over the arrows: a press then scrolls instead of selecting.
    if(makeGameIgnoreSelect) {
      setScrolling(true);
      return true;
    }
    int arrowIndex = getArrowIndexAt(x, y);
    if(arrowIndex >= 0) {
      setScrollingAt(arrowIndex);
      return true;
    }
    return super.pressedMouse(x, y);
  }

  /**
   * Called when the mouse pointer moves across the screen.
   *
   * @param x the new x location of the pointer
   * @param y the new y location of the pointer
   * @return whether the move was acted upon by the entity
   */
  public synchronized boolean movedMouse(int x, int y) {
    // While auto-scrolling, hovering over arrows has no effect.
    if(autoScroll)
      return super.movedMouse(x, y);

    int arrowIndex = getArrowIndexAt(x, y);
    // A non-negative index implies dragArrows is non-null, since getArrowIndexAt returns -1
    // otherwise.
    if(arrowIndex >= 0) {
      ((Arrow)dragArrows.get(arrowIndex)).setEnabled(true);
      setScrollingAt(arrowIndex);
      return true;
    } else {
      if(dragArrows != null) {
        for(int i = 0; i < 4; i++)
          ((Arrow)dragArrows.get(i)).setEnabled(false);
      }
      // Leaving every arrow stops scrolling on both axes.
      vy = vx = 0;
      setScrolling(false);
    }
    return super.movedMouse(x, y);
  }

  /**
   * Sets scrolling to occur at the speed and direction specified by
   * arrowIndex
   */
  protected void setScrollingAt(int arrowIndex) {
    if(arrowIndex >= 0) {
      // Sets only one axis; the velocity on the other axis is left as it was.
      switch(arrowIndex) {
        case 0:
          vy = -vmag;
          break;
        case 1:
          vx = vmag;
          break;
        case 2:
          vy = vmag;
          break;
        case 3:
          vx = -vmag;
          break;
      }
      setScrolling(true);
    }
  }

  /**
   * Returns the index of the arrow in dragArrows which
   * is being hovered over at x, y
   */
  protected int getArrowIndexAt(int x, int y) {
    int arrowNum = -1;
    if(dragArrows != null) {
      // If arrows overlap, the last one containing the point wins; -1 means none.
      for(int i = 0; i < dragArrows.size(); i++) {
        if(((Entity)dragArrows.get(i)).clickedInside(x, y))
          arrowNum = i;
      }
    }
    return arrowNum;
  }

  /**
   * This method is called if the mouse drags while being clicked.
   * By default, this should pan the user's viewport.
   *
   * @param x is the new x position of the mouse
   * @param y is the new y position of the mouse
   * @return whether the drag was acted upon by the entity
   */
  public synchronized boolean draggedMouse(int x, int y) {
    int arrowIndex = getArrowIndexAt(x, y);
    if(arrowIndex >= 0) {
      setScrollingAt(arrowIndex);
      return true;
    } else {
      if(itsGame != null) {
        // Dragging off the arrows shows a hint about keyboard scrolling.
        if(((CamelGame)itsGame).showHints)
          hintMessage = "The arrow keys can also be used to scroll";
      }
      return super.draggedMouse(x, y);
    }
  }

  /**
   * This method is called if the mouse is clicked. Depending on the
   * game's status it starts the level, moves on to the next level,
   * retries the level or cycles the CamelPoke List level shown.
   *
   * @param x is the new x position of the mouse
   * @param y is the new y position of the mouse
   * @return whether the click was acted upon by the entity
   *
   * @see #draggedMouse
   */
  public synchronized boolean clickedMouse(int x, int y) {
    if(itsGame != null) {
      if(((CamelGame)itsGame).showHints)
        hintMessage = defaultMessage;

      switch(itsGame.getStatus()) {
        case 1:
          // At level 0 the first click only dismisses the game intro sign; a second click starts
          // the level.
          if(((CamelGame)itsGame).getLevel() == 0 && showGameIntro) {
            showGameIntro = false;
            return true;
          }
          // Training starts at the right edge and auto-scrolls left at vmag; other levels start at
          // the left edge.
          if(((CamelGame)itsGame).getLevel() == 0) {
            visible.x = width - visible.width;
            setAutoScroll(-vmag, 0);
          } else
            visible.x = 0;

          itsGame.run();
          transitioning = true;
          // Cleared so createCamelIcons runs again on the next draw with the new level's camel
          // count and no icons left enabled.
          camelIcons = null;
          return true;
        case 3:
          if(parent instanceof CamelWindow) {
            ((CamelWindow)parent).checkGameResults();

            // Results are checked before deciding whether to end the game (status 6) or load the
            // next level.
            if(((CamelWindow)parent).lastLevelReached())
              itsGame.setStatus(6);
            else
              ((CamelWindow)parent).loadLevel(((CamelGame)itsGame).getLevel() + 1);
          }
          return true;
        case 4:
          if(feedbackSelector != null && feedbackSelector.clickedInside(x, y)) {
            FeedbackDialog f = new FeedbackDialog("");
            f.show();
          } else
            ((CamelWindow)parent).loadLevel(((CamelGame)itsGame).getLevel());
          //intentionally proceeding down to the next case
        case 5:
          camelPokeListLevel++;
          // Wraps past the highest level back to 0, which is shown as "Training".
          if(camelPokeListLevel > CamelControl.list.highestLevel())
            camelPokeListLevel = 0;
          repaint();
          return true;
      }
    }
    return super.clickedMouse(x, y);
  }

  public static String getTimeString(long time) {
    // time is in milliseconds; 125000 gives "02:05". Minutes are not capped at 59, so 100 minutes
    // gives "100:00".
    int minutes = (int)(time/(60*1000));
    int seconds = (int)((time-(minutes*1000*60))/1000);
    String timeStr = "";
    if(minutes < 10)
      timeStr += "0";
    timeStr += minutes + ":";
    if(seconds < 10)
      timeStr += "0";
    timeStr += seconds;
    return timeStr;
  }

  /**
   * This method paints the panel's offscreen image onto the panel
   */
  public void paint(Graphics g) {
    super.paint(g);
    // Drawn after the superclass paint so the fade covers the finished frame.
    if(transitioning)
      drawTransition(g);
  }

  /**
   * Draws info about the camelpoke list, loading, intro, etc.
   */
  public void drawTextInfo(Graphics g) {
    if(itsGame != null) {
      switch(itsGame.getStatus()) {
        case 0:
          drawLoadingInfo(g);
          break;
        case 1:
          if(((CamelGame)itsGame).getLevel() == 0 && showGameIntro)
            drawGameIntroInfo(g);
          else
            drawIntroInfo(g);
          break;
        case 2:
          if(showRunningInfo)
            drawRunningInfo(g);
          break;
        case 3:
          drawTransparentScreen(g);
          drawCompletedInfo(g);
          break;
        case 4:
          drawTransparentScreen(g);
          drawFailedInfo(g);
          break;
        case 5:
          drawPausedInfo(g);
          break;
        case 6:
          drawTransparentScreen(g);
          drawAllCompletedInfo(g);
          break;
        default:
          drawCamelPokeListInfo(g);
          Game.drawMessage(g, itsGame.getMessage(), visible.width/2, visible.height/2);
      }
    } else
      drawLoadingInfo(g);

    // Arrows are drawn only while running (status 2); dragArrows is expected to exist by then
    // because setGame creates it along with the game.
    if(itsGame != null && itsGame.getStatus() == 2) {
      for(int i = 0; i < dragArrows.size(); i++) {
        if(((Entity)dragArrows.get(i)).isVisible())
          ((Entity)dragArrows.get(i)).draw(g, null, offset.width, offset.height);
      }
    }
  }

  /**
   * Sets the bounds of this panel and recreates the scrolling
   * arrows if they already exist.
   */
  public void setBounds(int x, int y, int aWidth, int aHeight) {
    super.setBounds(x, y, aWidth, aHeight);

    // Rebuilt only if they already exist so they follow the new visible size; before a game is set
    // createDragArrows cannot run because it casts itsGame.
    if(dragArrows != null)
      dragArrows = createDragArrows();
  }

  /**
   * Set the game that we should display on the Map.
   *
   * @param game Game to set
   */
  public synchronized void setGame(Game game) {
    itsGame = game;
    // Arrows are created once, for the first game; later games keep them.
    if(dragArrows == null && itsGame != null)
      dragArrows = createDragArrows();
  }

  /** Draws the transition as you enter a level */
  public void drawTransition(Graphics g) {
    Color oldColor = g.getColor();
    g.setColor(backgroundColor);

    // Alpha of the fade overlay falls from 255 to 0 as transitionIteration goes 0 to
    // transitionDelay; at iteration 5 of 15 it is 255 - 85 = 170. The counter advances once per
    // paint, so the fade lasts transitionDelay + 1 paints and then clears transitioning.
    int t = 255-(int)((transitionIteration/(double)transitionDelay)*255);
    drawTransparentScreen(g, t);
    g.setColor(oldColor);

    if(transitionIteration < transitionDelay)
      transitionIteration++;
    else {
      transitioning = false;
      transitionIteration = 0;
    }
  }

  public void drawTransparentScreen(Graphics g) {
    Color oldColor = g.getColor();
    g.setColor(backgroundColor);
    Game.drawTransparentRect(g, offset.width, offset.height, visible.width, visible.height);
    g.setColor(oldColor);
  }

  /** Draws a transparent screen of transparency t */
  public void drawTransparentScreen(Graphics g, int t) {
    Game.drawTransparentRect(g, t, offset.width, offset.height, visible.width, visible.height);
  }

  /** Draws a "Loading" message before the game's level is loaded */
  public void drawLoadingInfo(Graphics g) {
    Game.drawMessage(g, "Loading", new Font("Serif", Font.BOLD, 36), offset.width + visible.width/2, offset.height + visible.height/2);
  }

  /** Draws about information */
  public void drawAboutInfo(Graphics g) {
    int x = offset.width + visible.width/2;
    int y = offset.height + 48;

    Color oldColor = g.getColor();
    g.setColor(new Color(80, 30, 0));
    Game.drawMessage(g, "CamelControl " + CamelControl.version, new Font("Serif", Font.BOLD, 30), x, y);
    y += 30;
    Game.drawMessage(g, "Art/Design/Programming:", new Font("Serif", Font.BOLD, 20), x, y);
    y += 20;
    Game.drawMessage(g, "Alex Morgan", new Font("Serif", Font.PLAIN, 16), x, y);
    y += 30;
    Game.drawMessage(g, "Music:", new Font("Serif", Font.BOLD, 20), x, y);
    y += 20;
    Game.drawMessage(g, "Sam Carter", new Font("Serif", Font.PLAIN, 16), x, y);
    y += 30;
    Game.drawMessage(g, "Additional Levels & Bactrian Camel:", new Font("Serif", Font.BOLD, 20), x, y);
    y += 20;
    Game.drawMessage(g, "Jordan Reyes", new Font("Serif", Font.PLAIN, 16), x, y);
    g.setColor(oldColor);
  }

  /** Draws the introductory sign of the game */
  public void drawGameIntroInfo(Graphics g) {
    int x = offset.width + visible.width/2;
    int y = offset.height + visible.height/2;

    if(sign == null) {
      // Created once and centred through its bounding box using the visible size at first draw;
      // later resizes do not re-centre it.
      sign = new Sign(visible.width, visible.height, ((CamelGame)itsGame).createEntityImgs(0), null);
      Rectangle bnds = sign.getBoundingBox();
      sign.place(x - bnds.x - bnds.width/2, y - bnds.y - bnds.height/2);
    }
    sign.draw(g, null);
  }

  /** Draws the introduction message */
  public void drawIntroInfo(Graphics g) {
    int x = offset.width + visible.width/2;
    int y = offset.height + visible.height/2;
    Game.drawMessage(g, itsGame.getMessage(), x, y);
    Game.drawMessage(g, "Click to Begin", new Font("Serif", Font.PLAIN, 16), x, y + 36);

    // Re-placed only when the game's level icon changes; it is centred horizontally with its
    // bottom 36 pixels above the message line.
    if(levelIcon == null || levelIcon != ((CamelGame)itsGame).getLevelIcon()) {
      levelIcon = ((CamelGame)itsGame).getLevelIcon();
      Rectangle bnds = levelIcon.getBoundingBox();
      levelIcon.place(x - bnds.x + levelIcon.getLocX() - bnds.width/2, y - bnds.y + levelIcon.getLocY() - bnds.height - 36);
    }
    if(levelIcon != null) {
      levelIcon.draw(g, null);
    }
  }

  /** Draws the time left, level info and hints */
  public void drawRunningInfo(Graphics g) {
    Font infoFont = new Font("Serif", Font.BOLD, 12);
    Font labelFont = new Font("Serif", Font.PLAIN, 12);

    if(((CamelGame)itsGame).getLevel() == 0)
      Game.drawMessage(g, "Training ", infoFont, offset.width + visible.width, offset.height, 1);
    else
      Game.drawLabelMessage(g, "Level: ", "" + ((CamelGame)itsGame).getLevel() + " ", labelFont, infoFont, offset.width + visible.width, offset.height, 1);

    drawCamelsControlledInfo(g);

    drawTimeLeft(g, labelFont, infoFont);

    if(((CamelGame)itsGame).showHints) {
      // Hints change only while not scrolling and with under 465000 ms left, so the dragging hint
      // stays while scrolling. Later thresholds are 450, 420, 360, 345, 330 and 300 seconds left.
      if(!scrolling && ((CamelGame)itsGame).getTimeLeft() < 15*31*1000) {
        if(((CamelGame)itsGame).getTimeLeft() > 15*30*1000)
          hintMessage = "Feed mushrooms by clicking in front of the camel";
        else if(((CamelGame)itsGame).getTimeLeft() > 14*30*1000)
          hintMessage = "Use the fences with arrows to control the direction of the camel";
        else if(((CamelGame)itsGame).getTimeLeft() > 12*30*1000)
          hintMessage = "Click on the dimmed arrow on the right side to scroll the screen";
        else if(((CamelGame)itsGame).getTimeLeft() > 11.5*30*1000)
          hintMessage = "The arrow keys can also be used to scroll the screen";
        else if(((CamelGame)itsGame).getTimeLeft() > 11*30*1000)
          hintMessage = "To make the game run at double speed, hold down the 'D' key";
        else if(((CamelGame)itsGame).getTimeLeft() > 10*30*1000)
          hintMessage = "Press the space bar to pause the game";
        else
          hintMessage = defaultMessage;
      }
      Color oldColor = g.getColor();
      g.setColor(Color.gray);
      Game.drawMessage(g, hintMessage, infoFont, offset.width + visible.width/2, offset.height + visible.height, 4);
      g.setColor(oldColor);
    }
  }

  /** Draws the time remaining */
  public void drawTimeLeft(Graphics g, Font labelFont, Font infoFont) {
    Color oldColor = null;
    // Read once so the colour switch and its restore test the same value; the old colour is saved
    // only when red is used.
    long timeLeft = ((CamelGame)itsGame).getTimeLeft();
    if(timeLeft < 30*1000) {
      oldColor = g.getColor();
      g.setColor(Color.red);
    }
    Game.drawLabelMessage(g, "Time Left: ", "" + getTimeString(timeLeft) + " ", labelFont, infoFont, offset.width + visible.width/2, offset.height, 0);
    if(timeLeft < 30*1000)
      g.setColor(oldColor);
  }

  /**
   * Draws the icons for the camels controlled and not controlled
   */
  public void drawCamelsControlledInfo(Graphics g) {
    int controlled = ((CamelGame)itsGame).getNumCamelsControlled();
    int notControlled = ((CamelGame)itsGame).getNumCamels();

    if(camelIcons == null)
      camelIcons = createCamelIcons();

    // Icons are only ever enabled here, never disabled; the enabled set resets when camelIcons is
    // rebuilt. controlled must not exceed the number of icons.
    for(int i = 0; i < controlled; i++)
      ((CamelIcon)camelIcons.get(i)).setEnabled(true);

    for(int i = 0; i < camelIcons.size(); i++) {
        ((CamelIcon)camelIcons.get(i)).draw(g, null, offset.width, offset.height);
    }
  }

  /** Draws the paused message */
  public void drawPausedInfo(Graphics g) {
    if(showAbout)
      drawAboutInfo(g);
    else
      drawCamelPokeListInfo(g);
    Game.drawMessage(g, "Paused", offset.width + visible.width/2, offset.height + visible.height/2);
    Game.drawMessage(g, "Press the space bar to continue", new Font("Serif", Font.PLAIN, 16), offset.width + visible.width/2, offset.height + visible.height/2 + 36);
  }

  /** Draws the completed message */
  public void drawCompletedInfo(Graphics g) {
    int x = offset.width + visible.width/2;
    int y = offset.height + visible.height/2;

    Color oldBackgroundColor = Game.getBackgroundColor();
    // Game's shared background colour is cleared for these messages and restored at the end so
    // other drawing keeps it.
    Game.setBackgroundColor(null);

    if(((CamelGame)itsGame).getLevel() == 0)
      Game.drawMessage(g, "Training Completed!", x, y);
    else
      Game.drawMessage(g, "Level " + ((CamelGame)itsGame).getLevel() + " Completed!", x, y);
    y += 36;
    Game.drawMessage(g, "Time Spent: " + getTimeString(((CamelGame)itsGame).getTimeSpent()), new Font("Serif", Font.PLAIN, 16), x, y);
    y += 16;
    Game.drawMessage(g, "Click to continue", new Font("Serif", Font.PLAIN, 16), x, y);

    Game.setBackgroundColor(oldBackgroundColor);
  }

  /** Draws the failed message */
  public void drawFailedInfo(Graphics g) {
    int x = offset.width + visible.width/2;
    int y = offset.height + visible.height/2;

    Color oldColor = g.getColor();

    Color oldBackgroundColor = Game.getBackgroundColor();
    Game.setBackgroundColor(null);

    Game.drawMessage(g, "Game Over", x, y);
    y += 30;
    Game.drawMessage(g, itsGame.getMessage(), new Font("Serif", Font.BOLD, 20), x, y);
    y += 22;
    g.setColor(Color.RED);
    Game.drawMessage(g, "You're fired from the ranch.", new Font("Serif", Font.BOLD, 20), x, y);
    g.setColor(oldColor);
    y += 22;
    y += 4;
    // Created lazily but placed on every draw, centred 4 pixels above the text line, so the click
    // test in clickedMouse matches the drawn text.
    if(feedbackSelector == null)
      feedbackSelector = new Field(416, 16, width, height);
    feedbackSelector.place(x - feedbackSelector.getWidth()/2, y - 4 - feedbackSelector.getHeight()/2);
    g.setColor(Color.BLUE);
    Game.drawMessage(g, "What did you think of this game? Click here to send feedback.", new Font("Serif", Font.PLAIN, 16), x, y);
    g.setColor(oldColor);
    y += 18;
    Game.drawMessage(g, "Click elsewhere to try this level again.", new Font("Serif", Font.PLAIN, 16), x, y);

    Game.setBackgroundColor(oldBackgroundColor);
  }

  /** Draws the all completed message */
  public void drawAllCompletedInfo(Graphics g) {
    int x = offset.width + visible.width/2;
    int y = offset.height + visible.height/2;

    String line1 = "You deserve a promotion; you're now a camel rancher!";
    String line2 = "Download CamelControlBuilder to create your own levels and ranch!";
    // The applet build shows different closing lines.
    if(DocWindow.inApplet) {
      line1 = "You've got a good start in your camel poke career!";
      line2 = "Download CamelControl to play the next nine levels!";
    }

    Color oldBackgroundColor = Game.getBackgroundColor();
    Game.setBackgroundColor(null);

    Game.drawMessage(g, "Congratulations, Camelpoke!", x, y);
    y += 36;
    Game.drawMessage(g, "You've completed all the levels!", new Font("Serif", Font.BOLD, 24), x, y);
    y += 24;
    Game.drawMessage(g, line1, new Font("Serif", Font.PLAIN, 16), x, y);
    y += 18;
    Game.drawMessage(g, line2, new Font("Serif", Font.PLAIN, 16), x, y);

    Game.setBackgroundColor(oldBackgroundColor);
  }

  /**
   * Draw information from the list of CamelPokes: a "Wall of Fame"
   * title, the level shown and the times and names for that level.
   */
  public void drawCamelPokeListInfo(Graphics g) {
    int x = offset.width + visible.width/2;
    int y = offset.height + 48;

    int timeX = x - 50;
    int nameX = x;

    Color oldColor = g.getColor();
    g.setColor(new Color(80, 30, 0));
    Game.drawMessage(g, "Camelpoke Wall of Fame", new Font("Serif", Font.BOLD, 30), x, y);
    y += 30;
    if(camelPokeListLevel == 0)
      Game.drawMessage(g, "Training", new Font("Serif", Font.BOLD, 24), x, y);
    else
      Game.drawMessage(g, "Level " + camelPokeListLevel, new Font("Serif", Font.BOLD, 24), x, y);
    y += 24;

    y = drawCamelPokes(g, camelPokeListLevel, timeX, nameX, y);
    g.setColor(oldColor);
  }

  /** Draw CamelPokes for the given level, each entry in a lighter color than the one before */
  public int drawCamelPokes(Graphics g, int level, int timeX, int nameX, int y) {
    Font entryFont = new Font("Serif", Font.PLAIN, 16);
    int j = 0;
    Game.drawMessage(g, "Time:",entryFont.deriveFont(Font.BOLD), timeX, y);
    Game.drawMessage(g, "Name:", entryFont.deriveFont(Font.BOLD), nameX, y, 6);
    for(int i = 0; i < CamelControl.list.size(); i++) {
      CamelPoke entry = (CamelPoke)CamelControl.list.get(i);

      if(entry.getLevel() == level) {
        y += 16;
        // Each matching entry is 16 lighter per channel than the one before: entry j gets (80+16j,
        // 30+16j, 16j).
        g.setColor(new Color(80 + j*16, 30 + j*16, 0 + j*16));
        j++;

        Game.drawMessage(g, getTimeString(entry.getTime()), entryFont, timeX, y);
        String name = entry.getName();
        // Names longer than 36 characters are cut to 36 and end in "...".
        if(name.length() > 36)
          name = name.substring(0, 36) + "...";
        Game.drawMessage(g, name, entryFont, nameX, y, 6);
      }
    }
    // Returns the y of the last row drawn, or the header row y when no entry matches the level.
    return y;
  }
}
