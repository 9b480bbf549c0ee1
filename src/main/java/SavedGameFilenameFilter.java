import com.apple.eio.FileManager;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.eliu.application.Application;

/**
 * Lets the Open dialog show only saved games: names ending in .sav (any case), and on Mac OS X,
 * where CamelWindow saves without the extension, files of type 'CaSv'.
 */
public class SavedGameFilenameFilter implements FilenameFilter
{
public boolean accept(File dir, String name)
{
	if (name.toLowerCase().endsWith(".sav"))
		return true;
	try { return Application.MACOSX && FileManager.getFileType(new File(dir, name).getPath()) == 0x43615376; }
	catch (IOException e) { return false; }
}
}
