/*
 * Builds the application's menu bar of File, View and Help menus. One flag, showFileOptions, is
 * set at construction and decides which items are added. The constructor stores the flag and then
 * calls setupInterface, which runs the inherited setup and then the View and Help builders.
 * setupFileMenu fills the inherited File fields and appends them to the bar.
 */
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.eliu.application.Application;
import org.eliu.doc.DocMenuBar;

/**
 * It's a MenuBar that's just for the Camel.
 */

public class CamelMenuBar extends DocMenuBar {

	protected JMenuItem fileRestart, fileJumpToLevel,
									fileOpenLevelFile;
	protected JMenu help;
	protected JMenuItem helpRegister, helpFeedback, helpAbout;
	protected JMenu view;
	protected JMenuItem viewCamelPokes;
	protected boolean showFileOptions=true;
	

	public CamelMenuBar(ActionListener aListener) {
		
		this(aListener, true);
		
	}


	public CamelMenuBar(ActionListener aListener, boolean fileOptions) {
		
		// Must be set before setupInterface, since each setup method in this class reads it.
		showFileOptions = fileOptions;
		setupInterface(aListener);
		
	}

	
	public void setupInterface(ActionListener aListener) {
		
		super.setupInterface(aListener);
		setupViewMenu();
		setupHelpMenu();
		
	}
	
	
	public void setupFileMenu() {
		
		file = new JMenu("File", true);
		file.setMnemonic('F');
		fileNew = createAccMenuItem("New",'N');
		fileOpen = createAccMenuItem("Open...",'O');
		fileOpenLevelFile = createMenuItem("Open Level File...");
		fileClose = createAccMenuItem("Close",'W');
		fileSave = createAccMenuItem("Save",'S');
		fileSaveAs = createMenuItem("Save As...");
		fileRestart = createAccMenuItem("Restart Level", 'L');
		fileJumpToLevel = createAccMenuItem("Jump to Level...", 'J');
		fileQuit = createMenuItem("Quit");
		
		add(file);
		file.add(fileNew);
		// Every item is created before this check, so hidden items still exist as objects;
		// fileOpenLevelFile can therefore be enabled or disabled even when it is not in the menu.
		if (showFileOptions) {
			file.add(fileOpen);
			file.add(fileOpenLevelFile);
		}
		file.add(fileClose);
	    file.addSeparator();
		if (showFileOptions) {
			file.add(fileSave);
			file.add(fileSaveAs);
			file.addSeparator();
		}
		file.add(fileRestart); if (showFileOptions) file.add(fileJumpToLevel);
		// Quit goes into the File menu only when not on Mac OS X, and only in the full menu.
		if (!Application.MACOSX && showFileOptions) {
			file.addSeparator();
			file.add(fileQuit);
		}
		
	}

	public void setupViewMenu() {
		
		// Without file options no View menu is built, so view and viewCamelPokes stay null.
		if (!showFileOptions) return;
		
		view = new JMenu("View", true);
		viewCamelPokes = createAccMenuItem("Camelpoke Wall of Fame", 'C');
		
		add(view);
		view.add(viewCamelPokes);
		
	}
	
	public void setupHelpMenu() {
		
		help = new JMenu("Help", true);
		helpRegister = createAccMenuItem("Enter Registration...", 'R');
		helpFeedback = createAccMenuItem("Send Feedback...",'F');
		if (showFileOptions) {
			help.add(helpRegister);
			help.add(helpFeedback);
		}
		// About is added when not on Mac OS X, and always in the reduced menu. For example, on Mac
		// OS X with file options, Help holds only Register and Feedback.
		if (!Application.MACOSX || !showFileOptions) {
		  helpAbout = createMenuItem("About CamelControl");
			help.addSeparator();
			help.add(helpAbout);
		}
		
		add(help);
		
	}
	
	
	public void setEnabledOpenLevelFile(boolean value) {
		fileOpenLevelFile.setEnabled(value);
	}
	
}
