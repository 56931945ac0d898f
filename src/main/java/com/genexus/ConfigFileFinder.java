package com.genexus;

import com.genexus.util.IniFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds a configuration file: under the folder of the prepended file when one is set, then as
 * it is named, then as a resource beside the given class, then the default file.
 */
public class ConfigFileFinder
{
	private static String prepend;

	public static void setConfigFilePrepend(String fileName)
	{
		prepend = fileName;
	}

	public static IniFile getConfigFile(Class resourceClass, String fileName, String defaultFileName) throws IOException
	{
		if (prepend != null)
		{
			// Only the file's own name is kept. With prepend "dir/run.cfg", "conf/client.cfg" is
			// looked for as "dir/client.cfg".
			File file = new File(new File(prepend).getAbsoluteFile().getParentFile(), new File(fileName).getName());
			if (file.isFile())
				return new IniFile(file.getPath());
		}
		if (new File(fileName).isFile())
			return new IniFile(fileName);
		if (resourceClass != null)
		{
			// The leading slash looks the name up from the classpath root rather than from the
			// class's package.
			InputStream in = resourceClass.getResourceAsStream("/" + fileName);
			if (in != null)
				return new IniFile(in);
		}
		if (defaultFileName != null)
			return getConfigFile(resourceClass, defaultFileName, null);
		throw new IOException("Configuration file not found: " + fileName);
	}
}
