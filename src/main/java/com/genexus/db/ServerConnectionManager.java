/*
 * Hands out handle numbers counting up from 1, stores a ServerUserInformation for each one in the
 * inherited users table, and gives a handle's connections back when it disconnects.
 */
package com.genexus.db;

/**
 * The handles of the application server.
 */
public class ServerConnectionManager extends DBConnectionManager
{
	private static ServerConnectionManager instance = new ServerConnectionManager();
	private int lastHandle = 0;

	public static ServerConnectionManager getInstance()
	{
		return instance;
	}

	public synchronized int createUserInformation(String namespace, int protocol, String ip, boolean autoDisconnect)
	{
		// An unknown namespace throws here after the number is taken, so that number is skipped.
		int handle = ++lastHandle;
		users.put(new Integer(handle), new ServerUserInformation(handle, Namespace.getNamespace(namespace), protocol, ip, autoDisconnect));
		return handle;
	}

	public ServerUserInformation getUserInformation(int handle)
	{
		return (ServerUserInformation) users.get(new Integer(handle));
	}

	public void disconnect(int handle)
	{
		// Removing first means a second disconnect of the same handle does nothing.
		ServerUserInformation info = (ServerUserInformation) users.remove(new Integer(handle));
		if (info != null)
			info.disconnect();
	}
}
