package com.genexus;

/**
 * The application server of the runtime: it holds the server's settings.
 */
public class ApplicationServer
{
	public static void setServerPreferences(ServerPreferences preferences)
	{
		ServerPreferences.instance = preferences;
	}
}
