package com.apple.eio;

import java.io.IOException;

/**
 * Stand-in for Apple's Mac-only com.apple.eio.FileManager, which the Mac Java runtime provided.
 * Classic Mac OS type and creator codes do not exist on other systems, so setting them does
 * nothing here; the call is kept so that CamelWindow.writeFile compiles and runs everywhere.
 */
public class FileManager
{
	public static void setFileTypeAndCreator(String filename, int type, int creator)
		throws IOException
	{
	}
}
