package org.eliu.game;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.Arrays;

/**
 * A game on a maxX × maxY map, with its image and sound resources. The input and step hooks do
 * nothing here; subclasses fill them in. Also holds the shared text drawing helpers.
 */
public class Game {
	protected int maxX, maxY;
	protected int status = 0;
	protected String message = "";
	protected Entity currentSelection;
	protected Image[] imgs;
	protected Sound[] snds;
	/** Time of the last step of any game, -1 before one runs. */
	protected static long lastStepTime = -1;
	/** When not null, messages are drawn on a box of this colour. */
	protected static Color backgroundColor;
	protected static Font defaultFont = new Font("Serif", Font.BOLD, 30);

	public Game(int w, int h, Image[] srcImgs, Sound[] srcSnds) {
		maxX = w;
		maxY = h;
		imgs = srcImgs;
		snds = srcSnds;
	}

	/** Starts play (status 2). */
	public void run() {status = 2;}

	public boolean select(int x, int y) {return false;}
	public boolean drag(int x, int y) {return false;}
	public boolean deSelect(int x, int y) {return false;}
	public boolean move(int x, int y) {return false;}
	public boolean keyPressed(int key) {return false;}
	public boolean step() {return false;}
	public void draw(Graphics g, ImageObserver observer) {}

	public void setBounds(int w, int h) {
		maxX = w;
		maxY = h;
	}

	public int getStatus() {return status;}
	public void setStatus(int value) {status = value;}
	public String getMessage() {return message;}

	public static long getLastStepTime() {return lastStepTime;}
	public static Color getBackgroundColor() {return backgroundColor;}
	public static void setBackgroundColor(Color c) {backgroundColor = c;}

	/** The images first to last, or null when the range is outside them. */
	public Image[] createEntityImgs(int first, int last) {return range(imgs, first, last);}

	/** The sounds first to last, or null when the range is outside them. */
	public Sound[] createEntitySounds(int first, int last) {return range(snds, first, last);}

	protected static <T> T[] range(T[] a, int first, int last) {
		if (a == null || first < 0 || last >= a.length) return null;
		return Arrays.copyOfRange(a, first, last + 1);
	}

	/** Draws the message in the default font, centred on (x, y). */
	public static void drawMessage(Graphics g, String msg, int x, int y) {
		drawMessage(g, msg, defaultFont, x, y, -1);
	}

	/** Draws the message centred on (x, y). */
	public static void drawMessage(Graphics g, String msg, Font font, int x, int y) {
		drawMessage(g, msg, font, x, y, -1);
	}

	/** Draws the message with its anchor point (see anchor) on (x, y). */
	public static void drawMessage(Graphics g, String msg, Font font, int x, int y, int align) {
		FontMetrics fm = g.getFontMetrics(font);
		Rectangle r = anchor(fm.stringWidth(msg), fm.getAscent() + fm.getDescent(), x, y, align);
		drawBackground(g, r);
		Font oldFont = g.getFont();
		g.setFont(font);
		g.drawString(msg, r.x, r.y + fm.getAscent());
		g.setFont(oldFont);
	}

	/** Draws label then value, each in its own font, as one block anchored like drawMessage. */
	public static void drawLabelMessage(Graphics g, String label, String value, Font labelFont,
	                                    Font valueFont, int x, int y, int align) {
		FontMetrics lfm = g.getFontMetrics(labelFont), vfm = g.getFontMetrics(valueFont);
		int lw = lfm.stringWidth(label);
		int ascent = Math.max(lfm.getAscent(), vfm.getAscent());
		int h = ascent + Math.max(lfm.getDescent(), vfm.getDescent());
		Rectangle r = anchor(lw + vfm.stringWidth(value), h, x, y, align);
		drawBackground(g, r);
		Font oldFont = g.getFont();
		g.setFont(labelFont);
		g.drawString(label, r.x, r.y + ascent);
		g.setFont(valueFont);
		g.drawString(value, r.x + lw, r.y + ascent);
		g.setFont(oldFont);
	}

	/**
	 * The w × h box whose anchor point lies on (x, y). The anchor is a ring direction: 0 top
	 * centre, 1 top right, 2 right middle ... 6 left middle, 7 top left; -1 centres.
	 */
	protected static Rectangle anchor(int w, int h, int x, int y, int align) {
		if (align < 0) return new Rectangle(x - w / 2, y - h / 2, w, h);
		int ax = align % 4 == 0 ? w / 2 : align < 4 ? w : 0;
		int ay = align % 4 == 2 ? h / 2 : align <= 1 || align == 7 ? 0 : h;
		return new Rectangle(x - ax, y - ay, w, h);
	}

	protected static void drawBackground(Graphics g, Rectangle r) {
		if (backgroundColor == null) return;
		Color old = g.getColor();
		g.setColor(backgroundColor);
		g.fillRect(r.x - 2, r.y, r.width + 4, r.height);
		g.setColor(old);
	}

	/** Fills the rectangle with g's colour, half transparent. */
	public static void drawTransparentRect(Graphics g, int x, int y, int w, int h) {
		drawTransparentRect(g, 128, x, y, w, h);
	}

	/** Fills the rectangle with g's colour at the given alpha (0 to 255). */
	public static void drawTransparentRect(Graphics g, int alpha, int x, int y, int w, int h) {
		Color old = g.getColor();
		g.setColor(new Color(old.getRed(), old.getGreen(), old.getBlue(), alpha));
		g.fillRect(x, y, w, h);
		g.setColor(old);
	}
}
