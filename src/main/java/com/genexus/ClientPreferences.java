package com.genexus;

import com.genexus.platform.NativeFunctions;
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
		// Only the first call's resourceClass is used. Later calls get the same instance whatever
		// class they pass.
		if (instance == null)
		{
			try
			{
				instance = new ClientPreferences(ConfigFileFinder.getConfigFile(resourceClass, "client.cfg", null));
			}
			catch (java.io.IOException e)
			{
				// A client.cfg that cannot be found becomes an unchecked error at the first call.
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

	private boolean getBoolean(String key)
	{
		return iniFile.getBoolean(SECTION, key);
	}

	/** What filling the last position of a field does: 3 moves the focus to the next control. */
	public int getFIELD_EXIT()
	{
		// Blanks around the number are allowed. A value that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(getProperty("FIELD_EXIT", "0").trim());
	}

	/** The language of the application's texts, such as "eng" or "spa". */
	public String getLANGUAGE()
	{
		return getProperty("LANGUAGE", "eng");
	}

	/** Whether a read-only field stays enabled (it keeps its colours and can be selected). */
	public boolean getFC_READONLY()
	{
		return getBoolean("FC_READONLY");
	}

	/**
	 * Whether the forms are child windows of one MDI frame: where the settings ask for it, on
	 * Windows only, since the MDI frame is made of win32 SWT widgets.
	 */
	public boolean getMDI_FORMS()
	{
		// On other systems the setting is never read.
		return NativeFunctions.isWindows() && getBoolean("MDI_FORMS");
	}

	/** The order of day, month and year in dates: MDY, DMY or YMD. */
	public String getDATE_FMT()
	{
		// Normalised, so "dmy " gives "DMY". LocalUtil finds the fields by looking up these
		// capital letters.
		return getProperty("DATE_FMT", "MDY").trim().toUpperCase();
	}

	/** Two-digit years below this one are of the 2000s, the others of the 1900s. */
	public int getYEAR_LIMIT()
	{
		return Integer.parseInt(getProperty("YEAR_LIMIT", "40").trim());
	}
}
