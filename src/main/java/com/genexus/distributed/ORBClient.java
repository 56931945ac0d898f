/*
 * Abstract base for remote-call clients, where subclasses implement the per-handle remote
 * operations. The base keeps a table of ConnectedClient records keyed by handle, and each record
 * gets the current timeout and an autoDisconnect flag. setTimeout has to be called before
 * addClient, because the int value is passed into each new record. Adding, removing and bulk
 * disconnecting hold objectLock; getClientInfo and updateTimestamp read the table without it.
 */
package com.genexus.distributed;

import com.genexus.GXRemoteException;
import com.genexus.db.IRemoteServerDataStoreProvider;

import java.util.Enumeration;
import java.util.Hashtable;

abstract public class ORBClient implements IORBClient
{
	/**
	 * Keys are Integer handles and values are ConnectedClient records.
	 */
	private Hashtable		clients;
	/**
	 * A change here affects only clients added afterwards; existing records keep the value they
	 * were given.
	 */
	private int				timeout;
	private Object			objectLock = new Object();

	protected ORBClient()
	{
		clients = new Hashtable();
	}
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}


	abstract public String getProperty(int handle, String name);
	abstract public byte[] getProperties(int handle);
	abstract public void setProperties(int handle, byte[] properties);
	abstract public void setLocaleInfo(int handle, byte[] localeInfo);
	abstract public long getServerDateTime(int handle, String dataSource);
	abstract public String getDBUser(int handle, String dataSource);
	abstract public void rollback(int handle, String dataSource);
	abstract public void commit(int handle, String dataSource);
	abstract public void keepAlive(int handle) throws GXRemoteException;
	abstract public void disconnect(int handle);
	abstract public int getNewHandle(String nameSpace, boolean autoDisconnect);

	abstract public IRemoteServerDataStoreProvider getDataStoreProvider(String name, int handle);
	abstract public IRemoteProcedureWrapper getRemoteProcedure(String name, int handle);

	protected void addClient(int handle, boolean autoDisconnect)
	{
		synchronized(objectLock)
		{
			clients.put(new Integer(handle), new ConnectedClient(this, handle, timeout,  autoDisconnect));
		}
	}
	protected void removeClient(int handle)
	{
		synchronized (objectLock)
		{
			// The handle must be registered. For an unknown handle getClientInfo returns null and
			// this call throws a NullPointerException before anything is removed.
			getClientInfo(handle).cleanup();
			clients.remove(new Integer(handle));
		}
	}

	protected void updateTimestamp(int handle)
	{
		// Same precondition as removeClient: the handle must already be in the table.
		getClientInfo(handle).updateTimestamp();
	}

	protected ConnectedClient getClientInfo(int handle)
	{
		return (ConnectedClient)clients.get(new Integer(handle));
	}


	public void disconnectClients()
	{
		synchronized (objectLock)
		{
			for (Enumeration en = clients.keys(); en.hasMoreElements();)
			{
				// disconnect is the subclass implementation. It runs for every handle while
				// objectLock is held; the lock is reentrant for this thread.
				disconnect(((Integer)en.nextElement())	.intValue());
			}
		}
	}

}
