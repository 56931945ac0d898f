/*
 * Protocol-independent client view of one application server. getNewHandle returns an int handle
 * that every other per-handle call takes, and ConnectedClient uses keepAlive and disconnect on a
 * handle left idle.
 */
package com.genexus.distributed;

import com.genexus.GXRemoteException;
import com.genexus.db.IRemoteServerDataStoreProvider;

/**
 * A client of an application server, whatever protocol carries its calls.
 */
public interface IORBClient
{
	void setTimeout(int timeout);
	void disconnectClients();

	String getProperty(int handle, String name);
	byte[] getProperties(int handle);
	void setProperties(int handle, byte[] properties);
	void setLocaleInfo(int handle, byte[] localeInfo);
	long getServerDateTime(int handle, String dataSource);
	String getDBUser(int handle, String dataSource);
	void rollback(int handle, String dataSource);
	void commit(int handle, String dataSource);
	/**
	 * This is the only call that declares a checked exception, and ConnectedClient ignores its
	 * failures.
	 */
	void keepAlive(int handle) throws GXRemoteException;
	void disconnect(int handle);
	int getNewHandle(String nameSpace, boolean autoDisconnect);

	IRemoteServerDataStoreProvider getDataStoreProvider(String name, int handle);
	IRemoteProcedureWrapper getRemoteProcedure(String name, int handle);
}
