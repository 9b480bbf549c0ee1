/*
 * Checks the rules behind the player's actions on model objects directly, without the mouse and
 * keys that JobsTest uses. Most tests build a game with game(), place entities by hand and call
 * move, collide or step themselves, then read results, including private fields through get and
 * field. The ground covered includes the fame list, camel directions and walls, fences and
 * digging, the save format, the bundled levels, mud, spit, butterflies, panel geometry, pen walls
 * and the mask filter. Game.lastStepTime is static, so the test that changes it puts the old value
 * back.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.*;

import javax.swing.JFrame;

import org.eliu.game.Entity;
import org.eliu.game.EntityVector;
import org.eliu.game.Game;
import org.junit.jupiter.api.Test;

/** The rules the player's actions rest on, related cases together. */
class RulesTest extends Harness
{
	@Test
	void pokeListSortsTrimsSlowestOfLevelAndJudgesEligibility()
	{
		CamelPokeVector l = new CamelPokeVector();
		// An empty list accepts any entry.
		assertTrue(l.eligible(new CamelPoke(1, 99999, "x")));
		l.add(new CamelPoke(2, 50, "a"));
		l.add(new CamelPoke(1, 70, "b"));
		l.add(new CamelPoke(1, 30, "c"));
		l.add(new CamelPoke(1, 30, "d"));
		// The list is ordered by level, then by time. Equal entries keep the order they were added
		// in, so c comes before d.
		assertEquals("cdba", names(l));
		assertEquals(2, l.highestLevel());
		for (int t = 40; t <= 60; t += 10) l.add(new CamelPoke(1, t, "" + t / 10));
		// A level keeps at most five entries. Adding 40, 50 and 60 to level 1 pushes out b, its
		// slowest (70).
		assertEquals("cd456a", names(l));
		// When a level is full, an entry is eligible only if it beats that level's slowest time,
		// 60. A level with no entries accepts anything.
		assertFalse(l.eligible(new CamelPoke(1, 60, "y")));
		assertTrue(l.eligible(new CamelPoke(1, 59, "y")));
		assertTrue(l.eligible(new CamelPoke(3, 99999, "y")));
	}

	/**
	 * Joins the names in list order, so an ordering can be checked as a single string.
	 */
	static String names(CamelPokeVector l)
	{
		String s = "";
		for (Object p : l) s += ((CamelPoke) p).getName();
		return s;
	}

	@Test
	void camelMergesCollisionDirectionsAcrossTheRing()
	{
		Camel c = new Camel();
		// Directions form a ring of eight, and merging takes the nearer way round. 7 and 1 merge
		// to 0, while 0 and 3 merge to 1.
		assertEquals(0, c.mergeDirections(7, 1));
		assertEquals(0, c.mergeDirections(1, 7));
		assertEquals(1, c.mergeDirections(0, 3));
		// A direction is stored modulo 8, so 10 becomes 2. Once the camel has collided, a new
		// direction merges with the stored one: 2 and 4 give 3.
		c.setCollisionDirection(10);
		assertEquals(2, get(c, "collisionDirection"));
		c.setCollided(true);
		c.setCollisionDirection(4);
		assertEquals(3, get(c, "collisionDirection"));
	}

	@Test
	void camelStaysInGrassFieldBouncesOffFenceAndCornerCountsAsTopWall()
	{
		CamelGame g = game();
		Field f = (Field) g.target;
		Rectangle fb = f.getBoundingBox();
		Camel c = (Camel) g.create(10);
		c.place(fb.x - 40, fb.y + 20);
		// Collision counts only inside the field. Colliding twice still leaves one interloper, so
		// a camel is never counted twice.
		assertFalse(f.collide(c));
		c.place(fb.x + 20, fb.y - 50);
		assertTrue(f.collide(c));
		assertTrue(f.collide(c));
		assertEquals(1, f.getInterlopers().size());
		c.setState(Camel.FORAGING);
		c.setForageDirection(6);
		// Over 300 moves the foraging camel never leaves the field.
		for (int i = 0; i < 300; i++)
		{
			c.move(1.0);
			assertTrue(fb.contains(c.getBoundingBox()), "step " + i);
		}
		Fence h = (Fence) g.create(2);
		h.place(500, 300);
		Camel d = (Camel) g.create(10);
		d.place(469, 180);
		d.setState(Camel.FORAGING);
		d.setVelocity(0.5, 2);
		// Hitting the fence reverses both speeds and records direction 4. The camel keeps
		// foraging.
		assertTrue(h.collide(d));
		assertEquals(-0.5, d.getVx());
		assertEquals(-2.0, d.getVy());
		assertEquals(4, get(d, "collisionDirection"));
		assertEquals(Camel.FORAGING, state(d));
		Camel e = (Camel) g.create(10);
		// A stopping camel past the top-left corner records 0, so the corner counts as the top
		// wall.
		e.place(-30, -110);
		e.setState(Camel.STOPPING);
		e.move(1.0);
		assertEquals(0, get(e, "collisionDirection"));
	}

	@Test
	void twoWayFenceSwitchesOnceCamelLeavesAndDiggingIsNotRestarted() throws Exception
	{
		CamelGame g = game();
		Fence f = (Fence) g.create(3);
		f.makeBiDirectional(2);
		f.place(500, 200);
		// A two-way fence's second arrow points the opposite way (6 for 2) and starts disabled.
		assertEquals(6, f.itsOtherArrow.getDirection());
		assertFalse(f.itsOtherArrow.getEnabled());
		Camel c = (Camel) g.create(10);
		c.setState(Camel.FORAGING);
		c.place(450, 120);
		assertTrue(f.collide(c));
		assertEquals(2, f.direction);
		// The fence switches direction only once the camel has left it, and swaps which arrow is
		// enabled. A further collide with no camel does not switch it back.
		c.place(0, 0);
		assertFalse(f.collide(c));
		assertEquals(6, f.direction);
		assertFalse(f.itsArrow.getEnabled());
		assertTrue(f.itsOtherArrow.getEnabled());
		assertFalse(f.collide(c));
		assertEquals(6, f.direction);
		Fence one = (Fence) g.create(3);
		one.makeDirectional(2);
		// On a one-way fence the arrow itself turns, 2 to 6.
		one.switchDirection();
		assertEquals(6, one.itsArrow.getDirection());
		Fence pen = (Fence) g.barriers.get(4);
		// A pen wall cannot be dug out and gets no shovel.
		assertFalse(pen.extract());
		assertNull(pen.itsShovel);
		Fence dug = (Fence) g.barriers.get(0);
		assertTrue(dug.extract());
		dug.extractionTime = 5000;
		// Digging is not restarted, so a second extract returns false and leaves the time at 5000.
		assertFalse(dug.extract());
		long last = Game.getLastStepTime();
		// The time dug off in a move comes from the static last step time. It is pinned here so
		// the result is exactly 4969, then restored for other tests.
		field(Game.class, "lastStepTime").set(null, -1L);
		dug.move(1.0);
		field(Game.class, "lastStepTime").set(null, last);
		assertEquals(4969, dug.extractionTime);
	}

	@Test
	void savedGameKeepsHerdLinksFenceArrowsAndDigging() throws Exception
	{
		CamelGame g = game();
		Butterfly b = (Butterfly) g.create(12);
		b.place(600, 200);
		g.attractors.add(b);
		g.entities.add(b);
		((Camel) g.herd.get(0)).setPrey(b);
		((Fence) g.barriers.get(2)).makeBiDirectional(6);
		Fence dug = (Fence) g.barriers.get(1);
		dug.setSelectable(false);
		dug.extract();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The round trip must keep object identity. The restored camel's prey is the same object
		// as the restored attractor.
		g.write(new DataOutputStream(bytes));
		CamelGame r = new CamelGame(1152, 512, CamelWindow.images, kit.sounds);
		r.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(2, r.getStatus());
		assertSame(r.attractors.get(0), ((Camel) r.herd.get(0)).getPrey());
		Fence two = (Fence) r.barriers.get(2);
		assertEquals(6, two.itsArrow.getDirection());
		assertEquals(2, two.itsOtherArrow.getDirection());
		Fence rDug = (Fence) r.barriers.get(1);
		// Digging state survives the save: the shovel, 15000 left, and the not-selectable flag,
		// while the undisturbed fence stays selectable. The restored game can then step and draw.
		assertNotNull(rDug.itsShovel);
		assertEquals(15000, rDug.extractionTime);
		assertFalse(rDug.getSelectable());
		assertTrue(((Fence) r.barriers.get(0)).getSelectable());
		assertTrue(r.step());
		r.draw(new BufferedImage(1152, 512, BufferedImage.TYPE_INT_ARGB).getGraphics(), null);
	}

	@Test
	void bundledLevelsHaveTheirCamelsFeaturesAndStaggeredRelease() throws Exception
	{
		game();
		boolean mud = false, staggered = false, seeker = false, grass = false, twoWay = false;
		for (int n = 1; n <= 9; n++)
		{
			CamelGame g = new CamelGame(1152, 512, CamelWindow.images, kit.sounds);
			try (DataInputStream in = new DataInputStream(CamelWindow.class.getResourceAsStream("Resources/level" + n + ".dat")))
			{
				g.loadLevel(in);
			}
			assertEquals(n, g.getLevel());
			assertEquals(1, g.getStatus());
			// Level n has n+1 camels. With staggered release only one is in the herd at first, and
			// once the clock passes one release increment, a step adds a second.
			assertEquals(n + 1, g.getNumCamels());
			assertEquals(g.stagReleaseTimeInc > 0 ? 1 : n + 1, g.herd.size(), "level " + n);
			assertInstanceOf(GrassField.class, g.target);
			for (Object o : g.barriers)
			{
				mud |= o instanceof Mud;
				twoWay |= o instanceof Fence && ((Fence) o).biDirectional;
			}
			for (Object o : g.attractors) grass |= o instanceof Grass;
			for (Object o : g.herd) seeker |= ((Camel) o).getPrey() instanceof Butterfly;
			if (g.stagReleaseTimeInc > 0)
			{
				staggered = true;
				g.run();
				g.timeLeft = g.timeAlotted - g.stagReleaseTimeInc;
				g.step();
				assertEquals(2, g.herd.size());
			}
		}
		// Each feature must appear in at least one bundled level.
		assertTrue(mud && staggered && seeker && grass && twoWay);
	}

	@Test
	void unknownEntityClassIsAnIOExceptionAndOpeningItShowsAnError() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		out.writeUTF("Loading");
		// The int and the string before header stand for what the reader expects ahead of the
		// entities. The slice after it is a count of 1 and then an unknown class name, which
		// EntityVector rejects with an IOException.
		int header = bytes.size();
		out.writeInt(1);
		out.writeUTF("NoSuchCreature");
		assertThrows(IOException.class, () -> new EntityVector().read(
			new DataInputStream(new ByteArrayInputStream(bytes.toByteArray(), header, bytes.size() - header))));
		File f = new File(dir, "bad.sav");
		java.nio.file.Files.write(f.toPath(), bytes.toByteArray());
		CamelWindow w = start();
		// Opening the whole stream as a file shows an error pane instead of throwing.
		ui(() -> w.readFile(f));
		assertTrue(pane().getMessage().toString().startsWith("Problems reading file!"));
		button(pane(), "OK");
	}

	@Test
	void mudHoldsCamelAndLosesLevelAfterTheDelay()
	{
		CamelGame g = game();
		Mud m = new Mud(1152, 512, g.createEntityImgs(7), null);
		m.place(500, 300);
		g.barriers.add(m);
		g.entities.add(m);
		Camel c = (Camel) g.herd.get(0);
		c.setState(Camel.FORAGING);
		c.place(480, 200);
		// For 52 steps the camel stays stuck at x 480 and stopping, with the game still running.
		// The 53rd step loses the level.
		for (int i = 0; i < 52; i++) g.step();
		assertEquals(2, g.getStatus());
		assertEquals(Camel.STOPPING, state(c));
		assertEquals(480.0, c.getLocX());
		g.step();
		assertEquals(4, g.getStatus());
		assertEquals("You Lost a Camel to the Mud!", g.getMessage());
	}

	@Test
	void spitNudgesOtherCamelsNotItsOwnerAndDiesOnLanding()
	{
		CamelGame g = game();
		Camel a = (Camel) g.herd.get(0), b = (Camel) g.create(10);
		a.setState(Camel.STOPPING);
		b.setState(Camel.STOPPING);
		a.place(500, 200);
		a.spit();
		Spit s = (Spit) a.getSpit();
		// A spit never hits its owner. Hitting another camel nudges it by 1 each way and ends the
		// spit.
		assertFalse(s.collide(a));
		b.place(s.getLocX() - 30, s.getLocY() - 110);
		assertTrue(s.collide(b));
		assertEquals(1.0, b.getVx());
		assertEquals(1.0, b.getVy());
		assertFalse(s.isAlive());
		a.spit();
		Spit t = (Spit) a.getSpit();
		// A spit that hits nothing ends after falling to height 0, within 300 moves.
		for (int i = 0; i < 300 && t.isAlive(); i++) t.move(1.0);
		assertFalse(t.isAlive());
		assertEquals(0.0, get(t, "locZ"));
	}

	@Test
	void butterflySleepsWhenTiredAndSeekingCamelGivesUpWhenItFades()
	{
		CamelGame g = game();
		Butterfly b = (Butterfly) g.create(12);
		b.place(700, 100);
		// The butterfly tires into state 0, then moves back into state 1.
		for (int i = 0; i < 3000 && state(b) != 0; i++) b.move(1.0);
		assertEquals(0, state(b));
		for (int i = 0; i < 3000 && state(b) == 0; i++) b.move(1.0);
		assertEquals(1, state(b));
		Camel c = (Camel) g.herd.get(0);
		b.place(700, 100);
		c.place(300, 100);
		c.seek(b);
		c.move(1.0);
		assertTrue(c.getVx() > 0);
		// A killed butterfly takes 21 moves to fade. Then the camel seeking it rests and drops its
		// prey.
		b.kill();
		for (int i = 0; i < 21; i++) b.move(1.0);
		assertFalse(b.isAlive());
		c.move(1.0);
		assertEquals(Camel.RESTING, state(c));
		assertNull(c.getPrey());
	}

	@Test
	void winningLastLevelEndsGameWithoutRaisingHighestLevel() throws Exception
	{
		CamelWindow w = play();
		CamelGame g = w.theGame;
		// Level 9 is the last. Winning it and cancelling the name dialog ends the game (status 6)
		// in the same game object. The highest level stays 3 and nothing is added to the list.
		g.level = 9;
		CamelSettings.highestLevelReached = 3;
		((Camel) g.herd.get(0)).place(740, 300);
		g.step();
		click(w.theGamePanel);
		button(shown(CamelPokeDialog.class), "Cancel");
		await(() -> g.getStatus() == 6);
		assertSame(g, w.theGame);
		assertEquals(3, CamelSettings.highestLevelReached);
		assertTrue(CamelControl.list.isEmpty());
	}

	@Test
	void panelCentresSmallerMapMapsPressesThroughOffsetAndHidesEdgeArrows() throws Exception
	{
		CamelGame g = game();
		CamelGamePanel p = new CamelGamePanel(new JFrame(), 768, 512, 1152, 512);
		edt(() -> {
			p.setGame(g);
			p.setBounds(0, 0, 1352, 612);
		});
		// The panel centres the 1152 by 512 map in 1352 by 612, so the offset is half the spare
		// space, 100 by 50.
		assertEquals(new Dimension(100, 50), get(p, "offset"));
		assertEquals(new Rectangle(0, 0, 1152, 512), view(p));
		// The press at 600,350 maps to 500,300 on the map, and the mushroom's corner sits 16 back,
		// at 484,284. With the whole map in view, every drag arrow is hidden.
		mouse(p, MouseEvent.MOUSE_PRESSED, 600, 350);
		Entity m = (Entity) g.attractors.get(0);
		assertEquals(484.0, m.getLocX());
		assertEquals(284.0, m.getLocY());
		paint(p);
		for (Object a : p.dragArrows) assertFalse(((Entity) a).isVisible());
	}

	@Test
	void penWallsInItsInsideExceptTheOpenSide()
	{
		Pen pen = game().herdPen;
		Rectangle inside = pen.getBoundingBox(), outside = new Rectangle(128, 192, 192, 224), open = new Rectangle(128, 192, 192, 16);
		assertEquals(new Rectangle(144, 208, 160, 192), inside);
		int area = 0;
		for (Object o : pen.getMembers())
		{
			Rectangle r = ((Entity) o).getBoundingBox();
			// Each wall piece lies in the outer rectangle and touches neither the inside nor the
			// open top strip.
			assertTrue(outside.contains(r) && !r.intersects(inside) && !r.intersects(open), r.toString());
			area += r.width * r.height;
		}
		// The pieces' areas add up to 43008 - 30720 - 3072 = 9216, the ring around the inside
		// minus the open strip.
		assertEquals(192 * 224 - 160 * 192 - 192 * 16, area);
	}

	@Test
	void penWallTurnsCamelBackWhereTwoPiecesMeet()
	{
		CamelGame g = game();
		Camel c = (Camel) g.herd.get(0);
		c.place(130, 250);  // walking down, its footprint 172..222 spans the bottom wall's joint at 192
		c.setState(Camel.FORAGING);
		c.setForageDirection(4);
		// The camel must turn back above y 400 instead of slipping through the joint.
		stepUntil(g, () -> c.getVy() < 0);
		assertTrue(c.getBoundingBox().y < 400, c.getBoundingBox().toString());
	}

	@Test
	void maskKeepsDarkPixelsAndClearsLightOnes()
	{
		BufferedImage mask = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		mask.setRGB(1, 0, 0xffffff);
		MaskFilter f = new MaskFilter(mask, 0, 0, 2, 1);
		// A dark mask pixel makes the colour fully opaque (alpha ff). A light one clears the alpha
		// and keeps the RGB.
		assertEquals(0xff123456, f.filterRGB(0, 0, 0x00123456));
		assertEquals(0x00123456, f.filterRGB(1, 0, 0xff123456));
	}
}
