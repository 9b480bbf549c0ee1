import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.*;

import org.eliu.application.Application;
import org.eliu.game.Sound;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plumbing shared by the tests: starts the game as its users do (CamelControl.main with a
 * temporary folder), drives it on the event thread, waits, and closes every window afterwards.
 * The application's System.exit (Quit) is refused and counted in exits.
 */
@Timeout(60)
@SuppressWarnings({"removal", "unchecked"})
abstract class Harness
{
	static int exits;
	static Throwable uiError;
	static CamelControl kit;
	static SecurityManager oldManager;
	@TempDir File dir;

	@BeforeAll
	static void refuseExit()
	{
		oldManager = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {}
			public void checkPermission(java.security.Permission p, Object context) {}
			public void checkExit(int status)
			{
				if (StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().equals(Application.class.getName()))))
				{
					exits++;
					throw new SecurityException("exit refused by the tests");
				}
			}
		});
	}

	@AfterAll
	static void allowExit()
	{
		System.setSecurityManager(oldManager);
	}

	@BeforeEach
	void reset() throws Exception
	{
		CamelControl.settings = new CamelSettings();
		CamelSettings.highestLevelReached = 0;
		CamelControl.list = new CamelPokeVector();
		CamelControl.appPath = dir.getPath();
		field(Application.class, "prefPath").set(null, dir + File.separator);
		Sound.loopSounds = Sound.playSounds = true;
		Application.MACOSX = false;
		CamelWindow.frontWindow = null;
		exits = 0;
		uiError = null;
	}

	@AfterEach
	void closeAll() throws Exception
	{
		edt(() -> {
			for (Window w : Window.getWindows())
				try { w.dispose(); } catch (SecurityException e) {}
		});
		assertNull(uiError);
	}

	/** Runs r on the event thread; returns when it is done or has opened a modal dialog. */
	static void ui(Runnable r) throws Exception
	{
		SwingUtilities.invokeLater(() -> {
			try { r.run(); }
			catch (SecurityException e) {}
			catch (Throwable t) { uiError = t; }
		});
		edt(() -> {});
		if (uiError != null) throw new AssertionError(uiError);
	}

	static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	static void await(BooleanSupplier done) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20))
			assertTrue(System.currentTimeMillis() < end, "timed out");
	}

	static void stepUntil(CamelGame g, BooleanSupplier done)
	{
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) g.step();
		assertTrue(done.getAsBoolean());
	}

	/** The game as run from its jar, with this test's folder as its argument. */
	CamelWindow start() throws Exception
	{
		CamelControl.main(new String[] {dir.getPath()});
		return last();
	}

	/** Starts, clicks past the sign into training play and stops the window's loop and the view's
	 * auto-scroll, so the test steps the game itself; the random mushrooms are cleared. */
	CamelWindow play() throws Exception
	{
		CamelWindow w = start();
		click(w.theGamePanel);
		click(w.theGamePanel);
		stopLoop(w);
		edt(() -> {
			set(w.theGamePanel, "autoScroll", false);
			set(w.theGamePanel, "vx", 0.0);
		});
		w.theGame.entities.removeAll(w.theGame.attractors);
		w.theGame.attractors.clear();
		return w;
	}

	static void stopLoop(CamelWindow w) throws InterruptedException
	{
		Thread t = w.theThread;
		w.stop();
		t.join();
	}

	/** A training game being played, without a window or mushrooms, from the game's own resources. */
	static CamelGame game()
	{
		if (kit == null) kit = new CamelControl();
		if (CamelWindow.images == null)
		{
			CamelWindow w = new CamelWindow(10, 10, kit.images, kit.sounds);
			w.start();
			w.dispose();
		}
		CamelGame g = new CamelGame(0, 1152, 512, CamelWindow.images, kit.sounds);
		g.run();
		g.entities.removeAll(g.attractors);
		g.attractors.clear();
		return g;
	}

	static <T extends Window> List<T> all(Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing()) found.add(type.cast(w));
		return found;
	}

	static <T extends Window> T shown(Class<T> type) throws InterruptedException
	{
		await(() -> !all(type).isEmpty());
		return all(type).get(0);
	}

	static CamelWindow last()
	{
		List<CamelWindow> l = all(CamelWindow.class);
		return l.get(l.size() - 1);
	}

	/** The option pane (message dialog) now showing. */
	static JOptionPane pane() throws InterruptedException
	{
		await(() -> all(Window.class).stream().anyMatch(w -> comp(w, JOptionPane.class, null) != null));
		return all(Window.class).stream().map(w -> comp(w, JOptionPane.class, null)).filter(p -> p != null).findFirst().get();
	}

	/** The first component of the type inside c; buttons by their trimmed text when text is given. */
	static <T extends Component> T comp(Container c, Class<T> type, String text)
	{
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText().trim())))
				return type.cast(k);
			T t = k instanceof Container ? comp((Container) k, type, text) : null;
			if (t != null) return t;
		}
		return null;
	}

	static void button(Container c, String text) throws Exception
	{
		AbstractButton b = comp(c, AbstractButton.class, text);
		ui(b::doClick);
	}

	static void menu(JFrame w, String label) throws Exception
	{
		JMenuBar bar = w.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component k : bar.getMenu(i).getMenuComponents())
				if (k instanceof JMenuItem && ((JMenuItem) k).getText().equals(label))
				{
					ui(((JMenuItem) k)::doClick);
					return;
				}
		fail("no menu item " + label);
	}

	/** A real mouse event at panel point (x, y). */
	static void mouse(Component p, int id, int x, int y) throws Exception
	{
		ui(() -> p.dispatchEvent(new MouseEvent(p, id, System.currentTimeMillis(), 0, x, y, 1, false,
			id == MouseEvent.MOUSE_MOVED ? 0 : 1)));
	}

	/** A mouse event at map point (x, y) of the panel's view. */
	static void at(CamelGamePanel p, int id, int x, int y) throws Exception
	{
		Rectangle v = view(p);
		Dimension o = (Dimension) get(p, "offset");
		mouse(p, id, x - v.x + o.width, y - v.y + o.height);
	}

	static void click(CamelGamePanel p) throws Exception
	{
		mouse(p, MouseEvent.MOUSE_CLICKED, p.getWidth() / 2, p.getHeight() / 2);
	}

	/** A key event handed to the panel's key listeners (as the focused panel gets it). */
	static void key(Component p, int id, int code) throws Exception
	{
		KeyEvent e = new KeyEvent(p, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
		ui(() -> {
			for (KeyListener l : p.getKeyListeners())
				if (id == KeyEvent.KEY_PRESSED) l.keyPressed(e); else l.keyReleased(e);
		});
	}

	static void type(Component p, int code) throws Exception
	{
		key(p, KeyEvent.KEY_PRESSED, code);
		key(p, KeyEvent.KEY_RELEASED, code);
	}

	static void paint(JComponent p) throws Exception
	{
		edt(() -> {
			Graphics g = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics();
			p.paint(g);
			g.dispose();
		});
	}

	/** Reads the preferences file as CamelControl does, into CamelControl.settings and list. */
	void readPrefs() throws Exception
	{
		if (kit == null) kit = new CamelControl();
		try (DataInputStream in = new DataInputStream(new FileInputStream(new File(dir, "CamelControl.prefs"))))
		{
			kit.readSettings(in);
		}
	}

	static Field field(Class<?> c, String name)
	{
		for (; c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name))
				{
					f.setAccessible(true);
					return f;
				}
		throw new IllegalArgumentException(name);
	}

	static Object get(Object o, String name)
	{
		try { return field(o.getClass(), name).get(o); }
		catch (IllegalAccessException e) { throw new IllegalStateException(e); }
	}

	static void set(Object o, String name, Object v)
	{
		try { field(o.getClass(), name).set(o, v); }
		catch (IllegalAccessException e) { throw new IllegalStateException(e); }
	}

	static Rectangle view(JComponent p)
	{
		return (Rectangle) get(p, "visible");
	}

	static int state(Object entity)
	{
		return (int) get(entity, "state");
	}

	static CamelControl app(CamelWindow w)
	{
		return (CamelControl) get(w, "actionListener");
	}
}
