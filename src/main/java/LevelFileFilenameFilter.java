import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets the Open Level File dialog show only level files (names ending in .dat, any case).
 */
public class LevelFileFilenameFilter implements FilenameFilter
{
public boolean accept(File dir, String name)
{
	return name.toLowerCase().endsWith(".dat");
}
}
