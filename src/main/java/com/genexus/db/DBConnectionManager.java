package com.genexus.db;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the handles connected to the runtime.
 */
public class DBConnectionManager
{
	protected Hashtable users = new Hashtable();

	public static DBConnectionManager getInstance()
	{
		// There is only the server's manager, so every caller shares its handles.
		return ServerConnectionManager.getInstance();
	}

	/**
	 * The ServerUserInformation of every connected handle.
	 */
	public Enumeration getServerConnections()
	{
		// A copy is enumerated, so handles that connect or disconnect meanwhile do not disturb the
		// caller.
		return ((Hashtable) users.clone()).elements();
	}
}
