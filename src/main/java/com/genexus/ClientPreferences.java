package com.genexus;

import com.genexus.util.IniFile;

/**
 * The client application's settings: the [Client] section of client.cfg.
 */
public class ClientPreferences
{
	static final String SECTION = "Client";

	private static ClientPreferences instance;

	private IniFile iniFile;

	public ClientPreferences(IniFile iniFile)
	{
		this.iniFile = iniFile;
	}

	public static synchronized ClientPreferences getInstance(Class resourceClass)
	{
		if (instance == null)
		{
			try
			{
				instance = new ClientPreferences(ConfigFileFinder.getConfigFile(resourceClass, "client.cfg", null));
			}
			catch (java.io.IOException e)
			{
				throw new GXRuntimeException(e);
			}
		}
		return instance;
	}

	public String getProperty(String key, String defaultValue)
	{
		return iniFile.getProperty(SECTION, key, defaultValue);
	}

	/** The URL that HTTP remote procedure calls go to. */
	public String getHTTP_BACKEND_URL()
	{
		return getProperty("HTTP_BACKEND_URL", "");
	}

	/** The name the VisiBroker application server's object is bound by. */
	public String getCORBA_SERVER_NAME()
	{
		return getProperty("CORBA_SERVER_NAME", "");
	}
}
