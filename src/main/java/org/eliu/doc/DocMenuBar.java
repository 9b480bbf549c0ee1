package org.eliu.doc;

import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu bar of a document window: a File menu and an Edit menu with Settings. Every item reports
 * to the listener, with its label String as the action command.
 */
public class DocMenuBar extends JMenuBar
{
	protected ActionListener actionListener;
	protected JMenu file, edit;
	protected JMenuItem fileNew, fileOpen, fileClose, fileSave, fileSaveAs, fileQuit;
	protected JMenuItem editSettings;

	/**
	 * Builds nothing; a subclass calls setupInterface itself.
	 */
	public DocMenuBar()
	{
	}

	public DocMenuBar(ActionListener aListener)
	{
		setupInterface(aListener);
	}

	public void setupInterface(ActionListener aListener)
	{
		actionListener = aListener;
		setupFileMenu();
		edit = new JMenu("Edit", true);
		editSettings = createMenuItem("Settings...");
		edit.add(editSettings);
		add(edit);
	}

	public void setupFileMenu()
	{
		file = new JMenu("File", true);
		fileNew = createAccMenuItem("New", 'N');
		fileOpen = createAccMenuItem("Open...", 'O');
		fileClose = createAccMenuItem("Close", 'W');
		fileSave = createAccMenuItem("Save", 'S');
		fileSaveAs = createMenuItem("Save As...");
		fileQuit = createAccMenuItem("Quit", 'Q');
		add(file);
		file.add(fileNew);
		file.add(fileOpen);
		file.add(fileClose);
		file.addSeparator();
		file.add(fileSave);
		file.add(fileSaveAs);
		file.addSeparator();
		file.add(fileQuit);
	}

	/**
	 * The label object itself becomes the action command, so it can be compared with ==.
	 */
	protected JMenuItem createMenuItem(String label)
	{
		JMenuItem item = new JMenuItem(label);
		item.setActionCommand(label);
		item.addActionListener(actionListener);
		return item;
	}

	/**
	 * A menu item with the platform's menu shortcut key and the given letter.
	 */
	protected JMenuItem createAccMenuItem(String label, char key)
	{
		JMenuItem item = createMenuItem(label);
		item.setAccelerator(KeyStroke.getKeyStroke(key,
			Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		return item;
	}
}
