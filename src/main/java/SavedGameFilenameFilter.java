import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets the Open dialog show only saved games (names ending in .sav, any case).
 */
public class SavedGameFilenameFilter implements FilenameFilter
{
public boolean accept(File dir, String name)
{
	return name.toLowerCase().endsWith(".sav");
}
}
