/*
 * Exercises the game end to end through what a player touches: windows, menus, dialogs, mouse and
 * keys, one test per action. Each test opens a window with the inherited helpers start or play,
 * then drives the panel with click, at, mouse, type and key, and finds dialogs with shown. Static
 * state is read and set directly, and the tests rely on it: CamelControl.list,
 * CamelControl.settings and CamelSettings.highestLevelReached, plus the exits counter and the dir
 * folder where prefs and files land. Status numbers are checked as the game reports them: 1 before
 * play, 2 while the clock runs, 3 after a win, 4 after a loss, 5 while paused and 6 once the last
 * level is won.
 */
import static java.awt.event.KeyEvent.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.eliu.application.Application;
import org.eliu.application.RegisterDialog;
import org.eliu.game.Entity;
import org.eliu.game.Sound;
import org.junit.jupiter.api.Test;

/** One test per thing a player can do, each through the way a user reaches it. */
class JobsTest extends Harness
{
	/**
	 * The training window is level 0 with a single camel. The panel's private itsGame must be the
	 * very object the window holds, or paints and input would act on a different game than the
	 * running thread.
	 */
	@Test
	void startOpensTrainingWindow() throws Exception
	{
		CamelWindow w = start();
		assertEquals("CamelControl", w.getTitle());
		assertEquals(0, w.theGame.getLevel());
		assertEquals(1, w.theGame.getStatus());
		assertEquals("Camelpoke Training", w.theGame.getMessage());
		assertEquals(1, w.theGame.herd.size());
		assertSame(w.theGame, get(w.theGamePanel, "itsGame"));
		assertTrue(w.theThread.isAlive());
		// The path always ends in a separator, so a level file name can be appended to it
		// directly.
		assertEquals(dir + File.separator + "levels" + File.separator, CamelControl.getLevelsPath());
	}

	/**
	 * It takes two clicks to start. The first only dismisses the intro sign and leaves the status
	 * at 1; the paint after it picks up the level icon, and the second click starts play.
	 */
	@Test
	void signThenClickToBegin() throws Exception
	{
		CamelWindow w = start();
		CamelGamePanel p = w.theGamePanel;
		paint(p);
		assertNotNull(p.sign);
		click(p);
		assertFalse(p.showGameIntro);
		assertEquals(1, w.theGame.getStatus());
		paint(p);
		assertSame(w.theGame.getLevelIcon(), p.levelIcon);
		click(p);
		assertEquals(2, w.theGame.getStatus());
	}

	/**
	 * A camel starts inside the pen and hidden. Waiting for both conditions shows that the release
	 * and the clock both run on the game thread.
	 */
	@Test
	void playingRunsClockCamelHintsAndAutoScroll() throws Exception
	{
		CamelWindow w = start();
		CamelGamePanel p = w.theGamePanel;
		CamelGame g = w.theGame;
		click(p);
		click(p);
		Camel c = (Camel) g.herd.get(0);
		assertTrue(g.herdPen.getBoundingBox().contains(c.getBoundingBox()));
		assertFalse(c.isVisible());
		await(() -> c.isVisible() && g.getTimeLeft() < 479000);
		// The view sits short of the right edge of the 1152-wide map, which is its furthest scroll
		// position.
		assertTrue(view(p).x < 1152 - view(p).width);
		// The hint depends on the time left, so the clock is set to a value at which the next
		// paint shows the feeding hint.
		g.timeLeft = 460000;
		paint(p);
		assertEquals("Feed mushrooms by clicking in front of the camel", p.hintMessage);
	}

	@Test
	void dropAndDragMushroomsAndFences() throws Exception
	{
		CamelWindow w = play();
		CamelGame g = w.theGame;
		CamelGamePanel p = w.theGamePanel;
		at(p, MOUSE_PRESSED, 500, 300);
		at(p, MOUSE_RELEASED, 500, 300);
		Entity m = (Entity) g.attractors.get(0);
		// A drop at x 500 puts the mushroom's left edge at 484, 16 pixels left of the pointer.
		assertEquals(484.0, m.getLocX());
		// The point 140,408 lies within the pen's outer rectangle (128..320 by 192..416) but
		// outside its inside, so it is on a pen wall. A drop there is refused and the count stays
		// at 1.
		at(p, MOUSE_PRESSED, 140, 408);
		at(p, MOUSE_RELEASED, 140, 408);
		assertEquals(1, g.attractors.size());
		at(p, MOUSE_PRESSED, 500, 300);
		at(p, MOUSE_DRAGGED, 140, 408);
		// While the mushroom is dragged, its private ac field is set. Releasing it over the pen
		// wall puts it back at 484 and clears ac.
		assertNotNull(get(m, "ac"));
		at(p, MOUSE_RELEASED, 140, 408);
		assertEquals(484.0, m.getLocX());
		assertNull(get(m, "ac"));
		Fence f = (Fence) g.barriers.get(0);
		at(p, MOUSE_PRESSED, 18, 50);
		at(p, MOUSE_DRAGGED, 600, 100);
		at(p, MOUSE_RELEASED, 600, 100);
		// The fence's left edge lands at 592, 8 pixels left of the release point. Once placed it
		// is no longer selectable, so the next drag leaves it at 592.
		assertEquals(592.0, f.getLocX());
		assertFalse(f.getSelectable());
		at(p, MOUSE_PRESSED, 600, 100);
		at(p, MOUSE_DRAGGED, 650, 150);
		at(p, MOUSE_RELEASED, 650, 150);
		assertEquals(592.0, f.getLocX());
		// The M key adds a mushroom without a mouse press.
		type(p, VK_M);
		assertEquals(2, g.attractors.size());
	}

	/**
	 * Built on a bare game and stepped by hand, so the timing does not depend on the game thread.
	 * g.create(5) gives a Mushroom and g.create(3) a Fence, as the casts show.
	 */
	@Test
	void camelEatsForagesAndArrowFenceTurnsIt()
	{
		CamelGame g = game();
		Camel c = (Camel) g.herd.get(0);
		c.place(400, 250);
		c.setState(Camel.FORAGING);
		c.setForageDirection(2);
		Mushroom m = (Mushroom) g.create(5);
		m.place(520, 355);
		g.attractors.add(m);
		g.entities.add(m);
		// The camel forages toward the mushroom placed ahead of it, stops to eat with vx at 0, and
		// removes the mushroom from attractors once it is gone.
		stepUntil(g, () -> state(c) == Camel.EATING);
		assertEquals(0.0, c.getVx());
		stepUntil(g, () -> !m.isAlive());
		assertFalse(g.attractors.contains(m));
		stepUntil(g, () -> c.getVx() > 0);
		Rectangle b = c.getBoundingBox();
		Fence f = (Fence) g.create(3);
		f.makeDirectional(4);
		// The fence is put 10 pixels past the camel's right side and 20 above its top, squarely in
		// its path. Its arrow (direction 4) turns the camel so it moves down with no sideways
		// speed.
		f.place(b.x + b.width + 10, b.y - 20);
		g.barriers.add(f);
		g.entities.add(f);
		stepUntil(g, () -> c.getVy() > 0);
		assertEquals(0.0, c.getVx());
	}

	@Test
	void digOutPlantedFence() throws Exception
	{
		CamelGame g = game();
		Fence f = (Fence) g.barriers.get(0);
		// Only a planted fence, one that is not selectable, starts digging when it is selected.
		// The hint reads 15, in line with the 15000 extraction time that RulesTest sees.
		f.setSelectable(false);
		assertTrue(g.select(14, 30));
		assertNotNull(f.itsShovel);
		assertEquals("15", f.getHint());
		// Cutting the extraction time to 40 and sleeping 60 makes sure the digging time has run
		// out by the next step. That step makes the fence selectable again, drops the shovel and
		// lets a plain select pick the fence.
		f.extractionTime = 40;
		Thread.sleep(60);
		g.step();
		assertTrue(f.getSelectable());
		assertNull(f.itsShovel);
		assertTrue(g.select(14, 30));
		assertSame(f, get(g, "currentSelection"));
	}

	@Test
	void winRecordsFameAndLoadsNextLevel() throws Exception
	{
		CamelWindow w = play();
		CamelGame g = w.theGame;
		((Camel) g.herd.get(0)).place(740, 300);
		g.step();
		assertEquals(3, g.getStatus());
		click(w.theGamePanel);
		CamelPokeDialog d = shown(CamelPokeDialog.class);
		ui(() -> {
			d.nameField.setText("Ann");
			d.okButn.doClick();
		});
		// OK in the name dialog loads the next level in a new game object, raises
		// highestLevelReached to 1 and records the entry under the level just won (0). It also
		// writes the prefs file.
		await(() -> w.theGame != g && w.theGame != null);
		assertEquals(1, w.theGame.getLevel());
		assertEquals(1, CamelSettings.highestLevelReached);
		CamelPoke e = (CamelPoke) CamelControl.list.get(0);
		assertEquals("Ann", e.getName());
		assertEquals(0, e.getLevel());
		assertTrue(new File(dir, "CamelControl.prefs").exists());
	}

	@Test
	void outOfTimeFeedbackLineAndRetry() throws Exception
	{
		CamelWindow w = play();
		CamelGame g = w.theGame;
		CamelGamePanel p = w.theGamePanel;
		// A negative time left makes the next step a loss (status 4).
		g.timeLeft = -1;
		g.step();
		assertEquals(4, g.getStatus());
		assertEquals("Out of Time!", g.getMessage());
		paint(p);
		Rectangle r = p.feedbackSelector.getBoundingBox();
		// The feedback button exists only after a paint, and clicking its centre opens
		// FeedbackDialog. Cancel closes the dialog and leaves the lost game in place.
		mouse(p, MOUSE_CLICKED, (int) r.getCenterX(), (int) r.getCenterY());
		FeedbackDialog d = shown(FeedbackDialog.class);
		button(d, "Cancel");
		assertFalse(d.isShowing());
		assertSame(g, w.theGame);
		// A plain click on the panel after a loss retries by loading a fresh game of the same
		// level, at status 1.
		click(p);
		await(() -> w.theGame != g && w.theGame != null);
		assertEquals(0, w.theGame.getLevel());
		assertEquals(1, w.theGame.getStatus());
	}

	@Test
	void pauseWallOfFameAboutAndListCycling() throws Exception
	{
		CamelWindow w = play();
		CamelGame g = w.theGame;
		CamelGamePanel p = w.theGamePanel;
		// Space toggles pause, 2 to 5 and back.
		type(p, VK_SPACE);
		assertEquals(5, g.getStatus());
		type(p, VK_SPACE);
		assertEquals(2, g.getStatus());
		// Opening the wall of fame pauses the game without turning on the about screen. The about
		// menu item turns it on.
		menu(w, "Camelpoke Wall of Fame");
		assertEquals(5, g.getStatus());
		assertFalse(p.showAbout);
		paint(p);
		menu(w, "About CamelControl");
		assertTrue(p.showAbout);
		paint(p);
		// With an entry at level 2 added, the clicks show levels 1, 2 and then 0, and the game
		// stays paused throughout.
		CamelControl.list.add(new CamelPoke(2, 9000, "Cy"));
		int[] seen = new int[3];
		for (int i = 0; i < 3; i++)
		{
			click(p);
			seen[i] = p.camelPokeListLevel;
		}
		assertArrayEquals(new int[] {1, 2, 0}, seen);
		assertEquals(5, g.getStatus());
	}

	@Test
	void scrollByArrowKeysShiftDragAndDoubleSpeed() throws Exception
	{
		CamelWindow w = start();
		CamelGamePanel p = w.theGamePanel;
		// With the loop stopped, each paint is a single scroll step, so the view's x can be
		// compared paint by paint.
		stopLoop(w);
		paint(p);
		Rectangle v = view(p);
		Dimension o = (Dimension) get(p, "offset");
		Arrow right = (Arrow) p.dragArrows.get(1);
		// Adds 8 and the panel offset to the arrow's position to hover over the right drag arrow
		// in panel coordinates. One paint then scrolls at least 16 pixels, and moving the pointer
		// away stops the scrolling.
		mouse(p, MOUSE_MOVED, (int) right.getLocX() + 8 + o.width, (int) right.getLocY() + 8 + o.height);
		paint(p);
		assertTrue(v.x >= 16);
		mouse(p, MOUSE_MOVED, 300, 300);
		int x = v.x;
		paint(p);
		assertEquals(x, v.x);
		// The right arrow key scrolls while it is held down. Once it is released, the next paint
		// leaves x unchanged.
		key(p, KEY_PRESSED, VK_RIGHT);
		paint(p);
		key(p, KEY_RELEASED, VK_RIGHT);
		assertTrue(v.x > x);
		x = v.x;
		paint(p);
		assertEquals(x, v.x);
		// A shift-drag from 400 to 300 moves the view 100 to the right, the drag distance in the
		// opposite direction.
		key(p, KEY_PRESSED, VK_SHIFT);
		mouse(p, MOUSE_PRESSED, 400, 300);
		mouse(p, MOUSE_DRAGGED, 300, 300);
		mouse(p, MOUSE_RELEASED, 300, 300);
		key(p, KEY_RELEASED, VK_SHIFT);
		assertEquals(x + 100, v.x);
		// Holding D halves the loop delay from 62 to 31, and releasing it restores 62.
		key(p, KEY_PRESSED, VK_D);
		assertEquals(31, w.delay);
		key(p, KEY_RELEASED, VK_D);
		assertEquals(62, w.delay);
	}

	@Test
	void newOpensNumberedWindow() throws Exception
	{
		// Each New window gets the next number in its title.
		menu(start(), "New");
		assertEquals(2, all(CamelWindow.class).size());
		assertEquals("CamelControl 2", last().getTitle());
		// The one-argument menu bar is the full one, with Open… and the View menu.
		CamelMenuBar bar = new CamelMenuBar(last());
		assertEquals("Open...", bar.getMenu(0).getItem(1).getText());
		assertNotNull(bar.view);
	}

	@Test
	void saveThenOpenPausedGame() throws Exception
	{
		CamelWindow w = play();
		CamelGame g = w.theGame;
		// Stepping until the camel shows gives the save a camel that has left its starting state.
		stepUntil(g, () -> ((Camel) g.herd.get(0)).isVisible());
		set(w, "name", "game.sav");
		set(w, "directory", dir);
		set(w, "saved", true);
		menu(w, "Save");
		assertEquals(2, g.getStatus());
		// An extension is added only when the name has none. x.SAV keeps its upper-case extension,
		// and the filter accepts .sav in any case.
		assertEquals("game.sav", w.appendExtension("game"));
		assertEquals("x.SAV", w.appendExtension("x.SAV"));
		assertTrue(new SavedGameFilenameFilter().accept(dir, "GAME.Sav"));
		assertFalse(new SavedGameFilenameFilter().accept(dir, "level1.dat"));
		// A reopened save comes back paused (status 5), titled with its file name, and matches the
		// original's time, barrier count and camel position. Its camel's ac is cleared.
		app(w).openWindow(new File(dir, "game.sav"));
		CamelWindow o = last();
		CamelGame r = o.theGame;
		assertEquals("game.sav", o.getTitle());
		assertEquals(5, r.getStatus());
		assertEquals(g.getTimeLeft(), r.getTimeLeft());
		assertEquals(g.barriers.size(), r.barriers.size());
		assertEquals(((Camel) g.herd.get(0)).getLocX(), ((Camel) r.herd.get(0)).getLocX());
		assertNull(get(r.herd.get(0), "ac"));
		type(o.theGamePanel, VK_SPACE);
		assertEquals(2, r.getStatus());
		menu(o, "New");
		// The window from the file counts toward numbering, so the next New is number 3.
		assertEquals("CamelControl 3", last().getTitle());
	}

	@Test
	void levelsFolderOverridesAndOpenLevelFile() throws Exception
	{
		File levels = new File(dir, "levels");
		levels.mkdir();
		// A level1.dat in the levels folder takes priority over the bundled file. It holds a copy
		// of level 2, so loading level 1 gives a game whose level reads 2 and sets loadedFromFile.
		Files.copy(CamelWindow.class.getResourceAsStream("Resources/level2.dat"), new File(levels, "level1.dat").toPath());
		Files.copy(CamelWindow.class.getResourceAsStream("Resources/level3.dat"), new File(dir, "mine.dat").toPath());
		CamelWindow w = start();
		w.loadLevel(1);
		assertEquals(2, w.theGame.getLevel());
		assertTrue(w.loadedFromFile);
		// A level can also be loaded from any path, and the .dat filter ignores case.
		w.loadLevel(new File(dir, "mine.dat").getPath());
		assertEquals(3, w.theGame.getLevel());
		assertTrue(new LevelFileFilenameFilter().accept(dir, "Mine.DAT"));
		assertFalse(new LevelFileFilenameFilter().accept(dir, "game.sav"));
	}

	@Test
	void restartAndJumpToReachedLevel() throws Exception
	{
		CamelWindow w = start();
		CamelGame g = w.theGame;
		// Restart replaces the game object and returns it to status 1.
		menu(w, "Restart Level");
		assertNotSame(g, w.theGame);
		assertEquals(1, w.theGame.getStatus());
		CamelSettings.highestLevelReached = 2;
		menu(w, "Jump to Level...");
		LevelJumpDialog d = shown(LevelJumpDialog.class);
		// The word "two" and the 3, which is above the highest level reached (2), are each
		// refused, and the dialog stays open. The prompt then names the allowed range, 0 to 2.
		for (String s : new String[] {"two", "3"})
		{
			ui(() -> {
				d.levelField.setText(s);
				d.okButn.doClick();
			});
			assertTrue(d.isShowing());
		}
		assertEquals("Please enter a level from 0 to 2:", d.promptLabel.getText());
		ui(() -> {
			d.levelField.setText("2");
			d.okButn.doClick();
		});
		await(() -> w.theGame != null && w.theGame.getLevel() == 2);
		assertFalse(d.isShowing());
	}

	@Test
	void closeThenQuitWritesPrefs() throws Exception
	{
		CamelWindow w = start();
		menu(w, "New");
		CamelWindow w2 = last();
		// Closing one of two windows disposes only that one, with no exit and no prefs written.
		// Quit exits once and writes the prefs.
		menu(w2, "Close");
		assertFalse(w2.isDisplayable());
		assertTrue(w.isShowing());
		assertEquals(0, exits);
		assertFalse(new File(dir, "CamelControl.prefs").exists());
		menu(w, "Quit");
		assertEquals(1, exits);
		assertTrue(new File(dir, "CamelControl.prefs").exists());
	}

	@Test
	void settingsApplyAtOnceAndAreSaved() throws Exception
	{
		CamelWindow w = start();
		menu(w, "Settings...");
		CamelSettingsDialog d = shown(CamelSettingsDialog.class);
		ui(() -> {
			d.playMusicBox.setSelected(false);
			d.antiAliasingBox.setSelected(false);
			d.okButn.doClick();
		});
		assertFalse(d.isShowing());
		assertFalse(Sound.loopSounds);
		assertTrue(Sound.playSounds);
		RenderingHints h = (RenderingHints) get(w.theGamePanel, "hints");
		assertEquals(RenderingHints.VALUE_ANTIALIAS_OFF, h.get(RenderingHints.KEY_ANTIALIASING));
		// Reading the prefs back shows the choices were saved, and the quality setting, left
		// untouched, stays true.
		readPrefs();
		assertFalse(CamelControl.settings.playMusic);
		assertFalse(CamelControl.settings.antiAliasing);
		assertTrue(CamelControl.settings.quality);
	}

	@Test
	void prefsCarryToNextRun() throws Exception
	{
		CamelWindow w = start();
		CamelControl.settings.sounds = false;
		CamelSettings.highestLevelReached = 2;
		CamelControl.list.add(new CamelPoke(1, 42000, "Bo"));
		// Disposing the only window exits and saves the settings, the highest level and the list.
		// reset then simulates a new run over the same folder.
		ui(w::dispose);
		assertEquals(1, exits);
		reset();
		CamelWindow again = start();
		assertFalse(CamelControl.settings.sounds);
		assertFalse(Sound.playSounds);
		assertEquals(2, CamelSettings.highestLevelReached);
		assertEquals("Bo", ((CamelPoke) CamelControl.list.get(0)).getName());
		// The next run opens at the highest level reached instead of the training level. The
		// settings dialog reflects the saved choices.
		assertEquals(2, again.theGame.getLevel());
		menu(again, "Settings...");
		CamelSettingsDialog d = shown(CamelSettingsDialog.class);
		assertTrue(d.playMusicBox.isSelected());
		assertFalse(d.soundsBox.isSelected());
	}

	@Test
	void registrationCodeIsRefused() throws Exception
	{
		menu(start(), "Enter Registration...");
		RegisterDialog d = shown(RegisterDialog.class);
		JTextField code = comp(d, JTextField.class, null);
		ui(() -> code.setText("CAMEL-1234-5678"));
		button(d, "OK");
		// A refused code shows an error pane. Dismissing it leaves the registration dialog open
		// until Cancel.
		JOptionPane refusal = pane();
		assertEquals("This registration code is not valid.", refusal.getMessage());
		button(refusal, "OK");
		assertTrue(d.isShowing());
		button(d, "Cancel");
		assertFalse(d.isShowing());
	}

	@Test
	void feedbackReachesReceiver() throws Exception
	{
		int port;
		// Binds port 0 to get a free port, then releases it for the receiver.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		File received = new File(dir, "feedback.txt");
		FeedbackReceiver.main(new String[] {"" + port, received.getPath()});
		// The proxy properties route the game's HTTP post to the local receiver. They are cleared
		// in finally so later tests do not use it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		try
		{
			menu(start(), "Send Feedback...");
			FeedbackDialog d = shown(FeedbackDialog.class);
			// Sending with empty text is refused with a prompt and keeps the dialog open. Real
			// text closes it and shows up in the receiver's file.
			ui(d.sendButn::doClick);
			assertTrue(d.isShowing());
			assertEquals("Please type your feedback before sending.", d.promptLabel.getText());
			ui(() -> {
				d.textArea.setText("More camels, please");
				d.sendButn.doClick();
			});
			assertFalse(d.isShowing());
			assertTrue(Files.readString(received.toPath()).contains("More camels, please"));
		}
		finally
		{
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** A sound that records what the game asks of it, as "loop 0" or "play 10" (its slot). */
	static class Recorder extends Sound
	{
		/**
		 * The list is thread-safe because the sounds are called from outside the test thread while
		 * the test reads and clears the list.
		 */
		static final List<String> calls = new CopyOnWriteArrayList<>();
		final int slot;

		Recorder(int aSlot) throws Exception
		{
			super(new URL("file:silent"));
			slot = aSlot;
		}

		public void play() { calls.add("play " + slot); }
		public void loop() { calls.add("loop " + slot); }
		public void stop() { calls.add("stop " + slot); }
	}

	@Test
	void musicLoopsWhilePlayingAndClickedCamelGrunts() throws Exception
	{
		Recorder.calls.clear();
		CamelControl app = new CamelControl();
		// Every sound slot is replaced before newWindow, so the game only ever talks to recorders.
		for (int i = 0; i < app.sounds.length; i++) app.sounds[i] = new Recorder(i);
		app.newWindow();
		CamelWindow w = last();
		CamelGamePanel p = w.theGamePanel;
		CamelGame g = w.theGame;
		click(p);
		click(p);
		// Turning off auto-scroll and zeroing the scroll speed on the event thread keeps the view
		// still, so the press lands on the camel's centre.
		edt(() -> {
			set(p, "autoScroll", false);
			set(p, "vx", 0.0);
		});
		Camel c = (Camel) g.herd.get(0);
		Rectangle b = c.getBoundingBox();
		at(p, MOUSE_PRESSED, (int) b.getCenterX(), (int) b.getCenterY());
		at(p, MOUSE_RELEASED, (int) b.getCenterX(), (int) b.getCenterY());
		assertNotNull(c.getSpit());
		type(p, VK_SPACE);
		type(p, VK_SPACE);
		g.timeLeft = -1;
		await(() -> g.getStatus() == 4);
		menu(w, "Settings...");
		CamelSettingsDialog d = shown(CamelSettingsDialog.class);
		ui(() -> {
			d.playMusicBox.setSelected(false);
			d.okButn.doClick();
		});
		// Music loops from slot 0 when play starts, and slot 10 plays when the camel is clicked.
		// Pausing stops the music, resuming loops it again, and the loss stops it. Turning music
		// off then stops slots 0 through 9.
		List<String> expected = new ArrayList<>(List.of("loop 0", "play 10", "stop 0", "loop 0", "stop 0"));
		for (int i = 0; i <= 9; i++) expected.add("stop " + i);
		assertEquals(expected, Recorder.calls);
	}

	@Test
	void macAboutAndTypeCodes() throws Exception
	{
		CamelWindow w = play();
		// handleAbout acts on frontWindow, so it is pointed at w. The about screen pauses the
		// game.
		CamelWindow.frontWindow = w;
		app(w).handleAbout();
		assertTrue(w.theGamePanel.showAbout);
		assertEquals(5, w.theGame.getStatus());
		// With MACOSX set, appendExtension leaves the name bare, and writeFile runs the type-code
		// path.
		Application.MACOSX = true;
		assertEquals("game", w.appendExtension("game"));
		File f = new File(dir, "game");
		w.writeFile(f);
	}
}
