/*
 * Runs the CamelControl game as an Application: at construction it loads a fixed table of images
 * and sounds, then opens game windows that share them. Menu and game events come back through
 * actionPerformed, which opens dialogs or applies new settings. The settings object and the record
 * list are static and shared by every window. writeSettings and readSettings persist them in a set
 * order, and setSettings pushes the music and sound flags into the static fields of Sound.
 */
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.eliu.application.Application;
import org.eliu.application.OnlineRegisterDialog;
import org.eliu.application.RegisterDialog;
import org.eliu.doc.ErrorDialog;
import org.eliu.game.Sound;

public class CamelControl
extends Application
{
   /**
    * Set from the first command-line argument in main, otherwise filled in from user.dir the first
    * time getLevelsPath runs.
    */
   protected static String appPath;
   
   /* These keep track of the app window's dimensions */
   protected int wWidth = 768;
   protected int wHeight = 538;
   /**
    * Field initializers run before the constructor body, so every image and sound is loaded once
    * per instance and handed to each window it opens.
    */
   protected Image images[] = loadImages();
   protected Sound[] sounds = loadSounds();
   /**
    * readSettings and setSettings replace these static objects, so hold no references to the old
    * ones.
    */
   public static CamelPokeVector list = new CamelPokeVector();
   public static CamelSettings settings = new CamelSettings();
   public static String registerPath = "http://games.example/camelcontrol/register.html";
   
   public CamelControl()
   {
      // Outside Mac OS X, or under Web Start, the window grows from 768x538 to 778x574.
      if(!Application.MACOSX || Application.WEBSTART) {
         wWidth += 10;
         wHeight += 36;
      }
   }
   protected void setupVersion() {
      version = "1.0.0b6";
   }
   protected void setupAppName() {
      name = "CamelControl";
   }
   public Image[] loadImages() 
   {
      /* Images we'll need during the game */
      int numImages = 21;
      // Each image goes into a fixed slot: slots 0..15 hold picture and mask pairs, with the mask
      // at the odd index, and slots 16..20 hold single images.
      Image imgs[];
      imgs = new Image[numImages];
      imgs[4] = getImage("fenceFront.gif");
      imgs[5] = getImage("fenceFrontMask.gif");
      imgs[6] = getImage("fenceSide.gif");
      imgs[7] = getImage("fenceSideMask.gif");
      imgs[10] = getImage("mushroom.gif");
      imgs[11] = getImage("mushroomMask.gif");
      imgs[2] = getImage("arrow.gif");
      imgs[3] = getImage("arrowMask.gif");
      imgs[8] = getImage("shovel.gif");
      imgs[9] = getImage("shovelMask.gif");
      imgs[14] = getImage("mud.gif");
      imgs[15] = getImage("mudMask.gif");
      imgs[12] = getImage("grass.gif");
      imgs[13] = getImage("grassMask.gif");
      imgs[0] = getImage("sign.gif");
      imgs[1] = getImage("signMask.gif");
      imgs[16] = getImage("camelIcon.png");
      imgs[17] = getImage("spit.png");
      imgs[18] = getImage("camel.png");
      imgs[19] = getImage("bactrian.png");
      imgs[20] = getImage("butterfly.png");
      return imgs;
   }
   public Image getImage(String imageName) {
      // Adds the Resources/ prefix and leaves the lookup to Application.getImage.
      return super.getImage("Resources/" + imageName);
   }
   public Sound[] loadSounds() {
      /* Musical sounds we'll need during the game */
      int numSnds = 11;
      Sound[] snds=new Sound[numSnds];
      /* Passion and love tunes alternate in slots 0..9 */
      for(int i=0;i<5;i++) {
         // Passion tunes take the even slots and love tunes the odd ones, e.g. i=2 puts
         // camelPassion2.mid in slot 4 and camelLove2.mid in slot 5; setSettings depends on slots
         // 0..9 being music.
         snds[2*i]=getSound("camelPassion"+i+".mid");
         snds[2*i+1]=getSound("camelLove"+i+".mid");
      }
      snds[10] = getSound("camelGrunt.aif");
      return snds;
   }
   public Sound getSound(String clipName) {
      clipName="Resources/" + clipName;
      try {
         // If building the Sound throws NullPointerException, an error dialog names the path and
         // the slot stays null.
         return new Sound(getClass().getResource(clipName));
      } catch (NullPointerException e) {
         ErrorDialog.showError("Could not find the audio file: " + 
                               clipName, "This file might be misplaced!");
         return null;
      }
   }
   public static String getLevelsPath() {
      try {
         if(appPath==null)
            appPath = System.getProperty("user.dir");
         // The result ends with a separator, e.g. appPath "/games" gives "/games/levels/".
         return appPath +
            System.getProperty("file.separator") +
            "levels" +
            System.getProperty("file.separator");
      } catch(Exception e) {
         // Any exception falls back to the relative path "levels/".
         return "levels"+System.getProperty("file.separator");
      }
   }
   public void newWindow() {
      CamelWindow window = new CamelWindow(wWidth, wHeight, images, sounds); 
      // Settings are applied before the window is shown, then play starts at the highest level
      // reached.
      window.setCamelSettings(settings);
      window.addActionListener(this);
      window.show();
      window.loadLevel(settings.highestLevelReached);
   }
   public void openWindow() {
      FileDialog dialog = new FileDialog(new Frame(), "Open:",
                                         FileDialog.LOAD);
      dialog.setFilenameFilter(new SavedGameFilenameFilter());
      dialog.show();
      // A null file name means the dialog was cancelled, so no window opens.
      if (dialog.getFile() != null) {
         String fileName=dialog.getDirectory() +
            dialog.getFile();
         CamelWindow window = new CamelWindow(wWidth, wHeight, images, sounds,
                                          fileName);
         window.addActionListener(this);
         window.show();
         window.loadLevel(settings.highestLevelReached);
      }
   }
   public void openWindow(File file) {
      CamelWindow window = new CamelWindow(wWidth, wHeight, images, sounds,
                                       file);
      window.addActionListener(this);
      window.show();
      window.loadLevel(settings.highestLevelReached);
   }
   public void handleAbout() {
      // Forwards About to the front window as if its own menu had been chosen; with no window
      // open, nothing happens.
      if(CamelWindow.frontWindow!=null) {
         CamelWindow.frontWindow.actionPerformed(new ActionEvent
                                                 (this,ActionEvent.ACTION_PERFORMED,
                                                  "About CamelControl")
                                                 );
      }
   }
   public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().startsWith("Send Feedback")) {
         FeedbackDialog fd=new FeedbackDialog("");
         fd.show();
      } else if(e.getActionCommand().equals("CHECKGAMERESULTS")) {
         // For this command the source must be a CamelGame; the record dialog opens only when the
         // list accepts the level and time.
         int level=((CamelGame) e.getSource()).getLevel();
         long time=((CamelGame) e.getSource()).getTimeSpent();
         if(list.eligible(new CamelPoke(level,time,name)))
            new CamelPokeDialog(level,time,this).show();
      } else if (e.getActionCommand().startsWith("Settings")) {
         CamelSettingsDialog d=new CamelSettingsDialog(settings,"Settings",false);
         d.show();
         d.addActionListener(this);
      } else if (e.getActionCommand().equals("SETSETTINGS")) {
         // The settings dialog sends SETSETTINGS back with the new CamelSettings as its source.
         setSettings((CamelSettings) e.getSource());
      } else if (e.getActionCommand() == "Enter Registration...") {
         // Under Web Start the online dialog is used and given registerPath.
         if(Application.WEBSTART) {
            new OnlineRegisterDialog(registerPath,
                                     "Please enter your registration for "+name+":", this, true).show();
         } else
            new RegisterDialog(
                               "Please enter your registration for "+name+":",
                               this, true).show();
      } else
         super.actionPerformed(e);
   }
   public void setSettings(CamelSettings aSettings) {
      settings = aSettings;
      // Preferences are written first, then the Sound flags are set; music slots 0..9 are stopped
      // when music is off and restarted when it is on.
      writePrefs();
      Sound.loopSounds=settings.playMusic;
      Sound.playSounds=settings.sounds;
      for(int i=0;i<=9;i++) {
         if(!settings.playMusic)
            sounds[i].stop();
      }
      if(settings.playMusic)
         CamelWindow.startMusic();
      if(CamelWindow.frontWindow!=null) {
         CamelWindow.frontWindow.setCamelSettings(aSettings);
      }
   }
   /**
    * Does the same as setSettings but leaves the front window alone.
    */
   public void setDefaultSettings(CamelSettings aSettings) {
      settings = aSettings;
      writePrefs();
      Sound.loopSounds=settings.playMusic;
      Sound.playSounds=settings.sounds;
      for(int i=0;i<=9;i++) {
         if(!settings.playMusic)
            sounds[i].stop();
      }
      if(settings.playMusic)
         CamelWindow.startMusic();
   }
   protected void writeSettings(DataOutputStream fout)
      throws IOException {
      // Settings come before the list, and readSettings must read them in this same order.
      settings.write(fout);
      list.write(fout);
   }
   protected void readSettings(DataInputStream fin) throws IOException {
      // Fresh objects replace the statics and the Sound flags follow them, but music is neither
      // stopped nor started here.
      settings=new CamelSettings();
      settings.read(fin);
      Sound.loopSounds=settings.playMusic;
      Sound.playSounds=settings.sounds;
      list=new CamelPokeVector();
      list.read(fin);
   }
   public static void main(String[] args) {
      // Only the first argument is used; it sets appPath and, with a trailing separator, prefPath
      // before the application is built.
      boolean argsExist = (args != null && args.length != 0);
      if (argsExist) {
         appPath = args[0];
         prefPath = appPath + System.getProperty("file.separator");
      }
      CamelControl application = new CamelControl();
      application.start();
   }
}
