package org.eliu.doc;

import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu bar of a document window: an Edit menu with Settings, and the File menu that a subclass
 * builds in setupFileMenu. Every item reports to the listener, with its label String as the
 * action command.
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

	/** A subclass builds the File menu here, into the file fields. */
	public void setupFileMenu()
	{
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
