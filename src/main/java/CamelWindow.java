/*
 * Hosts one game in a document window and drives it from its own thread. The first start() turns
 * the raw images into a static array shared by all windows. init() then builds a CamelGame from a
 * pending saved file, a pending level stream, or as a fresh level-0 game. mainLoop steps and
 * repaints that game at a fixed frame delay. loadLevel queues a stream and restarts through
 * stop()/start(); stop() ends the loop only by clearing theThread. Saving pauses a running game
 * and resumes it afterwards.
 */
import com.apple.eio.FileManager;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.eliu.doc.DocWindow;
import org.eliu.doc.ErrorDialog;
import org.eliu.game.Sound;

public class CamelWindow extends DocWindow implements Runnable
{
/**
 * Set when a window is activated or opens its settings; startMusic acts on this window's game.
 */
public static CamelWindow frontWindow;

protected CamelGamePanel theGamePanel;
/**
 * Static, so it is built once, in the first start() of any window, and reused by later windows.
 */
protected static Image images[];
/**
 * Raw images are kept only while the shared array is still null; start() clears their slots after
 * processing.
 */
protected Image tempImages[];
protected Sound sounds[];
protected MediaTracker tracker;
/**
 * True for saved games and levels opened from files; checkGameResults then records no progress.
 */
protected boolean loadedFromFile = false;
protected File loadFile = null;
/**
 * Read once by init() and then cleared, so a later restart does not reuse it.
 */
protected DataInputStream loadLevelInputStream = null;

public final int gameWidth = 1152;
public final int gameHeight = 512;

public static int lastLevel = 9;

protected CamelGame theGame;
/**
 * Volatile because stop() clears it from another thread while mainLoop compares it on every frame.
 */
protected volatile Thread theThread;
/**
 * Milliseconds per frame; at 16 fps normalSpeed sets 1000 / 16 = 62.
 */
protected int delay;
protected int fps = 16;


public CamelWindow(int width, int height,
                          Image[] aImages, Sound[] aSounds)
{
	super(width, height);

	if (images == null)
		tempImages = aImages;
	sounds = aSounds;
}

public CamelWindow(int width, int height,
				   Image[] aImages, Sound[] aSounds, String fileName)
{
	this(width, height, aImages, aSounds, new File(fileName));
}

/**
 * Opens a saved game: the window starts clean and saved, and the first init() reads loadFile.
 */
public CamelWindow(int width, int height,
                          Image[] aImages, Sound[] aSounds, File file)
{
	super(width, height);
	name = file.getName();
	setTitle(name);
	directory = file.getParentFile();
	loadFile = file;
	saved = true;
	dirty = false;
	
	if (images == null)
		tempImages = aImages;
	sounds = aSounds;
}

public void setupInterface()
{
	super.setupInterface();
	
	theGamePanel = new CamelGamePanel(this, 768, 512, gameWidth, gameHeight);
	theGamePanel.setAntiAliasing(true);
	theGamePanel.setRenderQuality(true);
	// BOTH fill with weights of 1 lets the panel take all the space the window gives it.
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1;
	c.weighty = 1;
	gridBag.setConstraints(theGamePanel, c);
	getContentPane().add(theGamePanel);
	theGamePanel.requestFocusInWindow();
	
	addWindowListener( new CamelWindowAdapter(this) );
}

static class CamelWindowAdapter extends WindowAdapter
{
	private final CamelWindow window;
	
	CamelWindowAdapter(CamelWindow aWindow)
	{
		window = aWindow;
	}
	
	public void windowActivated(WindowEvent e)
	{
		window.setAsFrontWindow();
	}
}

/**
 * Copies fields into this window's existing settings object rather than replacing it; only the two
 * rendering flags are pushed to the panel at once.
 */
public void setCamelSettings(CamelSettings aSettings)
{
	((CamelSettings)settings).playMusic = aSettings.playMusic;
	((CamelSettings)settings).sounds = aSettings.sounds;
	((CamelSettings)settings).antiAliasing = aSettings.antiAliasing;
	((CamelSettings)settings).quality = aSettings.quality;
	theGamePanel.setAntiAliasing(aSettings.antiAliasing);
	theGamePanel.setRenderQuality(aSettings.quality);
}

public void setupMenuBar()
{
	mb = new CamelMenuBar(this, !inApplet);
	setJMenuBar(mb);
}

public void setupTitle()
{
	String title = "CamelControl";

	// The count of wVector entries is appended when above one, e.g. three entries give
	// "CamelControl 3".
	if (wVector.size() > 1)
		title += " " + wVector.size();

	setTitle(title);
}

public void setupSettings()
{
	settings = new CamelSettings();
}


/**
 * A pending save file is read first, then a pending level stream; otherwise the level-0
 * constructor builds a fresh game.
 */
public void init()
{
	normalSpeed();
	if (loadFile != null)
	{
		theGame = new CamelGame( gameWidth, gameHeight, images, sounds );
		readFile(loadFile);
		loadFile = null;
		loadedFromFile = true;
	}
	else if (loadLevelInputStream != null)
	{
		theGame = new CamelGame( gameWidth, gameHeight, images, sounds );
		readLevelFile(loadLevelInputStream);
		loadLevelInputStream = null;
	}
	else theGame = new CamelGame( 0, gameWidth, gameHeight, images, sounds );
	theGamePanel.setGame( theGame );
}

public boolean lastLevelReached()
{
	boolean reached = theGame != null && theGame.getLevel() >= lastLevel;
	// In an applet any existing game counts as the last level, since every level is at least 0.
	if (inApplet) reached = (theGame != null && theGame.getLevel() >= 0);
	return reached;
}

/**
 * Level 0 opens no stream, so the restart builds a fresh level-0 game. Other levels try the levels
 * folder first and fall back to the jar resource.
 */
public void loadLevel(int level)
{
	if (level != 0)
	{
		File levelFile = new File(CamelControl.getLevelsPath()
								  + "level" + level + ".dat");
		boolean levelFileExists;
		// exists() can throw a SecurityException (for example in an applet); that is treated as a
		// missing file.
		try { levelFileExists = levelFile.exists(); }
		catch (Exception e) { levelFileExists = false; }
		
		if (levelFileExists)
			setupInputStream(levelFile);
		else
		{
			URL levelURL = getClass().getResource("Resources/level" + level + ".dat");
			
			if (levelURL == null)
			  ErrorDialog.showError("Could not find resource: Resources/level" + level + ".dat",
								"The jar file might be corrupt!",
								this);
			else
			  setupInputStream(levelURL);
		}
	}
	// The old loop is stopped and the panel cleared before start() runs init() with the new
	// stream.
	stop();
	theGame = null;
	theGamePanel.setGame( null );
	theGamePanel.repaint();
	start();
}

public void loadLevel(String fileName)
{
	setupInputStream(fileName);
	stop();
	theGame = null;
	theGamePanel.setGame( null );
	theGamePanel.repaint();
	start();
}

public static void startMusic()
{
	if (frontWindow != null)
		frontWindow.theGame.startMusic();
}

protected void setupInputStream(URL levelURL)
{
	// Built-in levels count toward progress in checkGameResults.
	loadedFromFile = false;
	
	try
	{
		loadLevelInputStream = new DataInputStream(levelURL.openStream());
	}
	catch (IOException e)
	{
		ErrorDialog.showError(e,
						"Could not open resource: "
							+ levelURL.getFile(),
						"This resource might be corrupt!",
						this);
		levelURL = null;
	}
}

protected void setupInputStream(String fileName)
{
	setupInputStream(new File(fileName));
}

protected void setupInputStream(File levelFile)
{
	// Levels from files are marked so they do not raise highestLevelReached.
	loadedFromFile = true;
	if (levelFile.exists())
	{
		try
		{
			loadLevelInputStream = new DataInputStream(new FileInputStream(levelFile));
		}
		catch (FileNotFoundException e)
		{
			ErrorDialog.showError(e,
							"Could not open file: " + levelFile.getName(),
							"This file might be corrupt!",
							this);
		}
	}
	else
		ErrorDialog.showError("Could not find the level file: " + levelFile.getName() + "!",
						"Make sure the levels folder is in the same folder as this application.",
						this);
}

public synchronized void dispose()
{
	// Stops the loop and the music before the window goes away.
	stop();
	super.dispose();
}

protected void setAsFrontWindow()
{
	frontWindow = this;
}

public void actionPerformed(ActionEvent e)
{
	// Commands are matched by prefix. Both the about view and the wall-of-fame view pause the game
	// first.
	if (e.getActionCommand().startsWith("Camelpoke Wall of Fame"))
	{
		theGamePanel.showAbout = false;
		if (theGame != null) theGame.pause( );
	}
	else if (e.getActionCommand().startsWith("About CamelControl"))
	{
		theGamePanel.showAbout = true;
		if (theGame != null) theGame.pause( );
	}
	else if (e.getActionCommand().startsWith("Jump to Level"))
	{
		if (theGame != null) theGame.pause( );
		new LevelJumpDialog(this).show();
	}
	else if (e.getActionCommand().startsWith("Open Level File"))
	{
		openLevelFile();
	}
	else if (e.getActionCommand().startsWith("Restart Level"))
	{
		// Restarts by reloading the current level number; at level 0 this builds a fresh game.
		loadLevel( theGame.getLevel() );
	}
	else if (e.getActionCommand().startsWith("Settings"))
	{
		frontWindow = this;
		CamelSettingsDialog dialog = new CamelSettingsDialog( (CamelSettings)settings, "Settings", false );
		dialog.show();
		// The window listens to the settings dialog so it can apply changed settings.
		dialog.addActionListener( this );
	}
	else super.actionPerformed(e);
}

public void start()
{
	if (images == null)
	{
		// The MediaTracker wait below makes sure the processed images are loaded before any game
		// uses them.
		images = processImages(tempImages);
		for (int i=0; i<tempImages.length; i++)
			tempImages[i] = null;
		
		tracker = new MediaTracker( this );
		for (int i=0; i<images.length; i++)
		tracker.addImage( images[i], 0 );
	
		try { tracker.waitForAll(); }
		catch (InterruptedException e) {}
	}

	init();

	// After stop() this is null, so each restart gets a new Thread object.
	if (theThread == null)
		theThread = new Thread( this );
	theThread.start();
}

public void stop()
{
	// The loop is not interrupted; it exits when its next identity check sees that this field
	// changed.
	theThread = null;
	if (theGame != null) theGame.stopMusic();
}

public void run()
{	
	Thread.currentThread().setPriority( Thread.MAX_PRIORITY );

	mainLoop();
}


public void mainLoop()
{
	long startTime = System.currentTimeMillis();
	// Remember the starting time.
	
	Thread currentThread = Thread.currentThread();
	// Captured once, so the loop keeps stepping the game it started with even after theGame is
	// replaced.
	CamelGame game = theGame;
	
	while (currentThread == theThread)
	{
		game.step( );
		theGamePanel.repaint( );
		
		try
		{
		// Delay depending on how far we are behind.
		startTime += delay;
		// Each target time is the last one plus delay, not now plus delay. With delay 62, a frame
		// that took 80 ms finds its target already past and sleeps 0, so frames catch up.
		Thread.sleep(Math.max(0,startTime-System.currentTimeMillis()));
		}
		catch (InterruptedException e) { break; }
	}

}

/**
 * Only built-in levels advance progress. Finishing level 3 with lastLevel 9 raises
 * highestLevelReached to 4 if it was lower; finishing level 9 raises nothing.
 */
public void checkGameResults()
{
	if (!loadedFromFile)
	{
		int i = theGame.getLevel()+1;
		if (i > CamelControl.settings.highestLevelReached &&
			theGame.getLevel() < lastLevel)
			CamelControl.settings.highestLevelReached = theGame.getLevel()+1;
		
		if (actionListener != null)
			actionListener.actionPerformed( new ActionEvent( theGame, ActionEvent.ACTION_PERFORMED, "CHECKGAMERESULTS" ) );
	}
}

protected void normalSpeed( )
{
	// Integer division: 16 fps gives 62 ms; an fps of 0 or less falls back to 100 ms.
	delay = (fps > 0) ? (1000 / fps) : (100);
}

protected void doubleSpeed( )
{
	// Half the normal delay, e.g. 31 ms at 16 fps.
	delay = (fps > 0) ? (1000 / (2*fps)) : (50);
}


/**
 * Needs at least 21 input images. Pairs (0,1) to (14,15) become 8 masked images and indices 16 to
 * 20 are copied as they are, filling all 13 slots.
 */
public Image[] processImages(Image[] aImages)
{
    Image[] processedImgs;
    MediaTracker aTracker;
    
    aTracker = new MediaTracker( this );
    for (int i=0; i<aImages.length; i++)
        aTracker.addImage( aImages[i], 0 );
    
    // The wait makes image sizes known; filterImage reads width and height, which are -1 while an
    // image is unloaded.
    try { aTracker.waitForAll(); }
    catch (Exception e) 
    {
        ErrorDialog.showError(e,
                        "Problems processing images!", this);
    }
    
    processedImgs = new Image[13];
    
    int current = 0;
    for (int i=0; i < 15; i+=2)
    {
        processedImgs[current] = filterImage(aImages[i] , aImages[i+1]);
        current++;
    }
    
    for (int i=16; i <= 20; i++)
    {
        processedImgs[current] = aImages[i];
        current++;
    }
    
    return processedImgs;
}

public Image filterImage(Image srcImage, Image maskImage)
{  
    int width = srcImage.getWidth(this);
    int height = srcImage.getHeight(this);
    
    ImageFilter filter = new MaskFilter(maskImage,0, 0, width, height);
    ImageProducer producer =
        new FilteredImageSource( srcImage.getSource(),filter);
    return createImage( producer );
}


public void saveFileAs()
{
	boolean paused = false;
	// Only a game with status 2 is paused here and resumed after the dialog; a game already paused
	// stays paused.
	if (theGame != null && theGame.getStatus( ) == 2)
	{
		theGame.pause( );
		paused = true;
	}
	
	super.saveFileAs();
	
	if (paused) theGame.resume( );
}

protected String appendExtension(String fileName)
{
	// Off Mac OS X, "level1" becomes "level1.sav"; names already ending in .sav or .SAV are kept.
	if (!CamelControl.MACOSX && !fileName.endsWith(".sav") && !fileName.endsWith(".SAV"))
        fileName = fileName + ".sav";
    return fileName;
}

public void writeFile(File fileout)
{
	boolean paused = false;
	if (theGame != null && theGame.getStatus( ) == 2)
	{
		theGame.pause( );
		paused = true;
	}
	
	try
    {
        DataOutputStream fout = new DataOutputStream( new FileOutputStream(fileout) );
		// The finally block closes the stream even when writing fails; the IOException then
		// reaches the error dialog.
		try { if (theGame != null) theGame.write( fout ); }
		finally { fout.close(); }

		// On Mac OS X the file is tagged with type and creator codes.
		if (CamelControl.MACOSX)
	        FileManager.setFileTypeAndCreator(fileout.getPath(),
															0x43615376, // CaSv
															0x4361436E); // CaCn
    }
    catch (IOException e)
    {
        ErrorDialog.showError(e,
                        "Problems writing file!", this);
    }
	
	if (paused) theGame.resume( );
}

/**
 * Does nothing unless theGame already exists; init() creates it before calling this.
 */
public void readFile(File filein)
{
    try
    {
        DataInputStream fin = new DataInputStream( new FileInputStream(filein) );
        try { if (theGame != null) theGame.read( fin ); }
        finally { fin.close(); }
    }
    catch (IOException e)
    {
        ErrorDialog.showError(e,
						"Problems reading file!",
						"Is this file a CamelControl game file?",
						this);
    }
}

public void openLevelFile()
{
	FileDialog dialog = new FileDialog(new Frame(), "Open Level File:", FileDialog.LOAD);
	dialog.setFilenameFilter(new LevelFileFilenameFilter());
	dialog.show();
	// getFile() is null when the dialog is cancelled, in which case nothing is loaded.
	if (dialog.getFile() != null)
	{
		String fileName = dialog.getDirectory() + dialog.getFile();
		loadLevel(fileName);
	}
}

/**
 * The stream is closed whether or not loading succeeds.
 */
public void readLevelFile(DataInputStream fin)
{
    try
    {
        try { if (theGame != null) theGame.loadLevel( fin ); }
        finally { fin.close(); }
    }
    catch (IOException e)
    {
        ErrorDialog.showError(e,
                        "Problems reading level file!", this);
    }
}


}
