package org.eliu.doc;

import java.awt.AWTEventMulticaster;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Document window. It builds itself through the setup hooks, saves through writeFile, and hands
 * every command it does not handle (New, Open..., Quit, ...) to its action listener, the
 * application. When the last window is disposed the application is told to "Quit".
 */
public class DocWindow extends JFrame implements ActionListener
{
	/** There is no applet start, so this stays false. */
	public static boolean inApplet = false;
	/** Every open window. */
	protected static Vector<DocWindow> wVector = new Vector<>();

	protected ActionListener actionListener;
	protected GridBagConstraints c;
	protected GridBagLayout gridBag;
	protected File directory;
	protected boolean dirty, saved;
	protected String name;
	protected DocMenuBar mb;
	protected DocSettings settings;

	public DocWindow(int width, int height)
	{
		setSize(width, height);
		setLocationByPlatform(true);
		gridBag = new GridBagLayout();
		c = new GridBagConstraints();
		getContentPane().setLayout(gridBag);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		setupSettings();
		setupInterface();
		setupMenuBar();
		wVector.add(this);
		setupTitle();
	}

	protected void setupSettings()
	{
	}

	protected void setupInterface()
	{
	}

	protected void setupMenuBar()
	{
	}

	protected void setupTitle()
	{
	}

	protected void setAsFrontWindow()
	{
	}

	/**
	 * Gives the name a saved file gets; by default the name as typed.
	 */
	protected String appendExtension(String fileName)
	{
		return fileName;
	}

	protected void writeFile(File fileout)
	{
	}

	protected void readFile(File filein)
	{
	}

	public void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if ("Save".equals(command))
			saveFile();
		else if ("Save As...".equals(command))
			saveFileAs();
		else if ("Close".equals(command))
			dispose();
		else if (actionListener != null)
			actionListener.actionPerformed(e);
	}

	protected void saveFile()
	{
		if (!saved)
			saveFileAs();
		else
		{
			writeFile(new File(directory, name));
			dirty = false;
		}
	}

	protected void saveFileAs()
	{
		FileDialog dialog = new FileDialog(this, "Save As:", FileDialog.SAVE);
		dialog.setFile(name);
		if (directory != null)
			dialog.setDirectory(directory.getPath());
		dialog.setVisible(true);
		if (dialog.getFile() == null)
			return;
		File file = new File(dialog.getDirectory(), appendExtension(dialog.getFile()));
		writeFile(file);
		name = file.getName();
		directory = file.getParentFile();
		saved = true;
		dirty = false;
		setTitle(name);
	}

	/**
	 * Takes the window out of the list; when none is left, the application gets "Quit".
	 */
	public void dispose()
	{
		boolean removed = wVector.remove(this);
		super.dispose();
		if (removed && wVector.isEmpty() && actionListener != null)
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Quit"));
	}
}
