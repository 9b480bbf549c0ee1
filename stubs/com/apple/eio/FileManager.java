package com.apple.eio;

import java.io.IOException;

/**
 * Stand-in for Apple's Mac-only com.apple.eio.FileManager, which the Mac Java runtime provided.
 * Classic Mac OS type and creator codes do not exist on other systems, so setting them does
 * nothing here and every file reads as having no type (0), as on a system without type codes;
 * the calls are kept so that CamelWindow.writeFile and SavedGameFilenameFilter compile and run
 * everywhere.
 */
public class FileManager
{
	public static void setFileTypeAndCreator(String filename, int type, int creator)
		throws IOException
	{
	}

	public static int getFileType(String filename) throws IOException
	{
		return 0;
	}
}
