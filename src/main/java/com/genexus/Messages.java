package com.genexus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The runtime's texts by key, read from the messages file on the class path.
 */
public class Messages
{
	private Properties messages = new Properties();

	public Messages(String resource)
	{
		// A name without a leading '/' is looked up in this class's package; the stream is closed
		// once loaded.
		try (InputStream in = Messages.class.getResourceAsStream(resource))
		{
			messages.load(in);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Cannot read " + resource + ": " + e);
		}
	}

	/**
	 * A key with no text gives the key itself.
	 */
	public String getMessage(String key)
	{
		return messages.getProperty(key, key);
	}
}
