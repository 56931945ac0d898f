package com.genexus;

import com.genexus.util.IniFile;

/**
 * The application server's settings: the [Server] section of server.cfg.
 */
public class ServerPreferences
{
	static final String SECTION = "Server";

	/**
	 * Built on the first getInstance and kept from then on.
	 */
	static ServerPreferences instance;
	private static String fileName = "server.cfg";

	private IniFile iniFile;

	public ServerPreferences(IniFile iniFile)
	{
		this.iniFile = iniFile;
	}

	/**
	 * Only takes effect if called before the first getInstance.
	 */
	public static void setFileName(String name)
	{
		fileName = name;
	}

	/**
	 * The first call reads the file and keeps it; later calls ignore resourceClass.
	 */
	public static synchronized ServerPreferences getInstance(Class resourceClass)
	{
		if (instance == null)
		{
			try
			{
				instance = new ServerPreferences(ConfigFileFinder.getConfigFile(resourceClass, fileName, null));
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

	private boolean getBoolean(String key)
	{
		return iniFile.getBoolean(SECTION, key);
	}

	public String getLocation()
	{
		return getProperty("LOCATION", "");
	}

	public String getNAME_HOST()
	{
		return getProperty("NAME_HOST", "localhost");
	}

	public boolean getIsNameServer()
	{
		return getBoolean("IsNameServer");
	}

	public boolean getRemoteAdminEnabled()
	{
		return getBoolean("RemoteAdminEnabled");
	}

	public int getRemoteAdminPort()
	{
		// The text is trimmed before parsing; a value that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(getProperty("RemoteAdminPort", "1999").trim());
	}

	public boolean getVisiBrokerEnabled()
	{
		return getBoolean("VisiBrokerEnabled");
	}

	/**
	 * The name the VisiBroker server's object is activated under, for clients to bind.
	 */
	public String getCORBA_SERVER_NAME()
	{
		return getProperty("CORBA_SERVER_NAME", "");
	}

	public boolean getRMIEnabled()
	{
		return getBoolean("RMIEnabled");
	}

	public boolean getCORBAEnabled()
	{
		return getBoolean("CORBAEnabled");
	}

	/**
	 * The fixed port of the RMI server's objects; 0 leaves the port to the system.
	 */
	public int getRMIObjectPort()
	{
		// Same parsing as the admin port; a missing key gives 0.
		return Integer.parseInt(getProperty("RMIObjectPort", "0").trim());
	}

	/**
	 * 10 when the stateful protocol is enabled, 9 for the stateless one, 0 for neither.
	 */
	public int getServerProtocol()
	{
		// When both protocols are enabled, the stateful one wins.
		if (getBoolean("HttpStatefulEnabled"))
			return 10;
		if (getBoolean("HttpStatelessEnabled"))
			return 9;
		return 0;
	}
}
