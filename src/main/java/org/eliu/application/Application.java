/*
 * Runs a document-window application. The constructor lets a subclass fill version and name
 * through setupVersion and setupAppName. start then reads the preferences file named after name,
 * joins the desktop handlers where supported, and opens the first window. Window commands and the
 * platform quit both reach actionPerformed, where Quit saves preferences before exiting, so
 * readSettings and writeSettings must keep one field order.
 */
package org.eliu.application;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eliu.doc.ErrorDialog;

/**
 * An application of document windows: it keeps the preferences file (prefPath + name + ".prefs"),
 * joins the platform's About, open-file and quit handlers, and answers New, Open... and Quit.
 */
public class Application implements ActionListener
{
	/**
	 * True when the OS name starts with Mac OS X; the saved-game filter uses it to accept files by
	 * type.
	 */
	public static boolean MACOSX = System.getProperty("os.name").startsWith("Mac OS X");
	protected static boolean WEBSTART = System.getProperty("javawebstart.version") != null;
	/**
	 * Ends with the separator, so prefPath + name + ".prefs" is a file directly in the home
	 * directory.
	 */
	protected static String prefPath = System.getProperty("user.home") + System.getProperty("file.separator");
	public static String version;
	protected static String name;

	public Application()
	{
		// Both hooks run before start, which needs name for the preferences path; left unset, the
		// file becomes "null.prefs".
		setupVersion();
		setupAppName();
	}

	protected void setupVersion()
	{
	}

	protected void setupAppName()
	{
	}

	/**
	 * Loads an image from the class path, relative to the class of this application.
	 */
	public Image getImage(String path)
	{
		return Toolkit.getDefaultToolkit().createImage(getClass().getResource(path));
	}

	/**
	 * Reads the preferences, joins the platform's About, open-file and quit handlers and opens a
	 * window.
	 */
	protected void start()
	{
		File prefs = new File(prefPath + name + ".prefs");
		// With no file, readSettings is skipped and the settings keep their initial values.
		if (prefs.exists())
		{
			try (DataInputStream fin = new DataInputStream(new FileInputStream(prefs)))
			{
				readSettings(fin);
			}
			catch (IOException e)
			{
				// A broken file is reported but start goes on, so a window still opens.
				ErrorDialog.showError(e, "Problems reading the preferences file!", null);
			}
		}
		if (Desktop.isDesktopSupported())
		{
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.APP_ABOUT))
				desktop.setAboutHandler(e -> handleAbout());
			if (desktop.isSupported(Desktop.Action.APP_OPEN_FILE))
				desktop.setOpenFileHandler(e -> {
					// Each file the platform asks to open gets its own window.
					for (File file : e.getFiles())
						openWindow(file);
				});
			// The platform's quit goes through actionPerformed, so preferences are written just as
			// for the Quit command.
			if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
				desktop.setQuitHandler((e, response) -> actionPerformed(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Quit")));
		}
		newWindow();
	}

	public void writePrefs()
	{
		try (DataOutputStream fout = new DataOutputStream(new FileOutputStream(prefPath + name + ".prefs")))
		{
			writeSettings(fout);
		}
		catch (IOException e)
		{
			ErrorDialog.showError(e, "Problems writing the preferences file!", null);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if ("New".equals(command))
			newWindow();
		else if ("Open...".equals(command))
			openWindow();
		else if ("Quit".equals(command))
		{
			// Written first, since nothing runs after System.exit.
			writePrefs();
			System.exit(0);
		}
	}

	public void newWindow()
	{
	}

	public void openWindow()
	{
	}

	public void openWindow(File file)
	{
	}

	public void handleAbout()
	{
	}

	protected void writeSettings(DataOutputStream fout) throws IOException
	{
	}

	protected void readSettings(DataInputStream fin) throws IOException
	{
	}
}
