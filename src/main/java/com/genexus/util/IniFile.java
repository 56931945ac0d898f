package com.genexus.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

/**
 * A settings file of [sections] with key=value lines; lines starting with ';' or '#' are
 * comments. Sections and keys are found whatever their case.
 */
public class IniFile
{
	private Hashtable sections = new Hashtable();

	public IniFile(String fileName) throws IOException
	{
		this(new FileReader(fileName));
	}

	public IniFile(java.io.InputStream in) throws IOException
	{
		this(new InputStreamReader(in));
	}

	private IniFile(Reader reader) throws IOException
	{
		BufferedReader in = new BufferedReader(reader);
		try
		{
			Hashtable section = null;
			String line;
			while ((line = in.readLine()) != null)
			{
				// Lines are trimmed first, so indented comments and section headers are
				// recognized.
				line = line.trim();
				if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
					continue;
				if (line.startsWith("[") && line.endsWith("]"))
				{
					section = new Hashtable();
					// A repeated section name starts over, and the later section replaces the
					// earlier one.
					sections.put(line.substring(1, line.length() - 1).trim().toUpperCase(), section);
				}
				else if (section != null && line.indexOf('=') != -1)
				{
					// Lines before any section are skipped. The line is split at the first '=', so
					// "a=b=c" gives key A and value "b=c".
					int index = line.indexOf('=');
					// A repeated key keeps its last value.
					section.put(line.substring(0, index).trim().toUpperCase(), line.substring(index + 1).trim());
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	public String getProperty(String section, String key)
	{
		Hashtable values = (Hashtable) sections.get(section.toUpperCase());
		return values == null ? null : (String) values.get(key.toUpperCase());
	}

	public String getProperty(String section, String key, String defaultValue)
	{
		String value = getProperty(section, key);
		return value == null ? defaultValue : value;
	}

	/**
	 * A switch: 1, true or yes turns it on; anything else, or no value, leaves it off.
	 */
	public boolean getBoolean(String section, String key)
	{
		// A missing key reads as "0", which is off.
		String value = getProperty(section, key, "0").trim();
		return value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
	}
}
