package org.eliu.game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel showing the visible part of a width x height game map, drawn through an offscreen image.
 * It scrolls by (vx, vy) per paint and hands mouse and key input to the game.
 * Pressed, dragged, moved and released mouse hooks get panel coordinates less offset (the shown
 * area's own coordinates, in which the scrolling arrows are placed); the defaults add the visible
 * origin to reach map coordinates. clickedMouse gets plain panel coordinates.
 */
public class ScrollingPanel extends JPanel
{
	/** Game shown */
	protected Game itsGame;
	/** Shown part of the map */
	protected Rectangle visible;
	/** Where the shown part sits in the panel (non-zero when the panel is larger than the map) */
	protected Dimension offset = new Dimension();
	/** Size of the map */
	protected int width, height;
	/** Scrolling velocity per paint, and the speed of arrow scrolling */
	protected double vx, vy, vmag = 16;
	protected boolean scrolling, autoScroll;
	/** Last pointer position of a press or drag */
	protected int prevX, prevY;
	protected Color backgroundColor = Color.white;
	protected RenderingHints hints = new RenderingHints(null);
	protected BufferedImage offscreen;

	public ScrollingPanel(int visibleWidth, int visibleHeight, int aWidth, int aHeight)
	{
		width = aWidth;
		height = aHeight;
		visible = new Rectangle(Math.min(visibleWidth, width), Math.min(visibleHeight, height));
		setPreferredSize(new Dimension(visibleWidth, visibleHeight));
		setFocusable(true);
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				requestFocusInWindow();
				pressedMouse(e.getX() - offset.width, e.getY() - offset.height);
			}
			public void mouseReleased(MouseEvent e)
			{
				releasedMouse(e.getX() - offset.width, e.getY() - offset.height);
			}
			public void mouseClicked(MouseEvent e)
			{
				clickedMouse(e.getX(), e.getY());
			}
			public void mouseDragged(MouseEvent e)
			{
				draggedMouse(e.getX() - offset.width, e.getY() - offset.height);
			}
			public void mouseMoved(MouseEvent e)
			{
				movedMouse(e.getX() - offset.width, e.getY() - offset.height);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				pressedKey(e.getKeyCode());
			}
			public void keyReleased(KeyEvent e)
			{
				releasedKey(e.getKeyCode());
			}
		});
	}

	public ScrollingPanel(int visibleWidth, int visibleHeight, int aWidth, int aHeight, Game aGame)
	{
		this(visibleWidth, visibleHeight, aWidth, aHeight);
		itsGame = aGame;
	}

	public void setGame(Game game)
	{
		itsGame = game;
	}

	public void setAntiAliasing(boolean value)
	{
		hints.put(RenderingHints.KEY_ANTIALIASING, value ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, value ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	public void setRenderQuality(boolean value)
	{
		hints.put(RenderingHints.KEY_RENDERING, value ? RenderingHints.VALUE_RENDER_QUALITY : RenderingHints.VALUE_RENDER_SPEED);
	}

	protected void setScrolling(boolean value)
	{
		scrolling = value;
	}

	/** Scrolls by (dx, dy) every paint until an edge of the map is reached. */
	protected void setAutoScroll(double dx, double dy)
	{
		vx = dx;
		vy = dy;
		autoScroll = true;
	}

	/**
	 * Keeps the visible area inside the map.
	 *
	 * @return whether the position had to be changed
	 */
	protected boolean fixToBounds()
	{
		int x = Math.max(0, Math.min(visible.x, width - visible.width));
		int y = Math.max(0, Math.min(visible.y, height - visible.height));
		boolean fixed = x != visible.x || y != visible.y;
		visible.setLocation(x, y);
		return fixed;
	}

	/** Shows as much of the map as fits, centred when the panel is larger than the map. */
	public void setBounds(int x, int y, int aWidth, int aHeight)
	{
		super.setBounds(x, y, aWidth, aHeight);
		visible.setSize(Math.min(aWidth, width), Math.min(aHeight, height));
		offset.setSize((aWidth - visible.width)/2, (aHeight - visible.height)/2);
		fixToBounds();
	}

	/** Draws the game and the text info offscreen, then copies the image onto the panel. */
	public void paint(Graphics g)
	{
		if (scrolling || autoScroll)
			visible.translate((int)vx, (int)vy);
		if (fixToBounds() && autoScroll)
		{
			autoScroll = false;
			vx = vy = 0;
		}
		if (offscreen == null || offscreen.getWidth() != getWidth() || offscreen.getHeight() != getHeight())
			offscreen = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D og = offscreen.createGraphics();
		og.setColor(backgroundColor);
		og.fillRect(0, 0, getWidth(), getHeight());
		og.setColor(getForeground());
		og.addRenderingHints(hints);
		if (itsGame != null)
		{
			Graphics gg = og.create(offset.width, offset.height, visible.width, visible.height);
			gg.translate(-visible.x, -visible.y);
			itsGame.draw(gg, this);
			gg.dispose();
		}
		drawTextInfo(og);
		og.dispose();
		g.drawImage(offscreen, 0, 0, this);
	}

	/** Draws text over the game, in panel coordinates. */
	protected void drawTextInfo(Graphics g)
	{
	}

	/** @return whether the game took the press (selected something) */
	protected boolean pressedMouse(int x, int y)
	{
		prevX = x;
		prevY = y;
		return playing() && itsGame.select(x + visible.x, y + visible.y);
	}

	/** Ends a drag: stops scrolling and drops the game's selection. */
	protected boolean releasedMouse(int x, int y)
	{
		setScrolling(false);
		return playing() && itsGame.deSelect(x + visible.x, y + visible.y);
	}

	/** @return whether the click was acted upon */
	protected boolean clickedMouse(int x, int y)
	{
		return false;
	}

	/** Pans by the pointer's move while scrolling, else drags the game's selection. */
	protected boolean draggedMouse(int x, int y)
	{
		boolean done = scrolling;
		if (scrolling)
		{
			visible.translate(prevX - x, prevY - y);
			fixToBounds();
		}
		else if (playing())
			done = itsGame.drag(x + visible.x, y + visible.y);
		prevX = x;
		prevY = y;
		return done;
	}

	protected boolean movedMouse(int x, int y)
	{
		return playing() && itsGame.move(x + visible.x, y + visible.y);
	}

	/** Arrow keys scroll until released; other keys go to the game. */
	protected boolean pressedKey(int key)
	{
		switch (key)
		{
			case KeyEvent.VK_LEFT: vx = -vmag; break;
			case KeyEvent.VK_RIGHT: vx = vmag; break;
			case KeyEvent.VK_UP: vy = -vmag; break;
			case KeyEvent.VK_DOWN: vy = vmag; break;
			default: return itsGame != null && itsGame.keyPressed(key);
		}
		setScrolling(true);
		return true;
	}

	protected boolean releasedKey(int key)
	{
		switch (key)
		{
			case KeyEvent.VK_LEFT: case KeyEvent.VK_RIGHT: vx = 0; break;
			case KeyEvent.VK_UP: case KeyEvent.VK_DOWN: vy = 0; break;
			default: return false;
		}
		setScrolling(vx != 0 || vy != 0);
		return true;
	}

	/** @return whether the game is being played (status 2) */
	private boolean playing()
	{
		return itsGame != null && itsGame.getStatus() == 2;
	}
}
