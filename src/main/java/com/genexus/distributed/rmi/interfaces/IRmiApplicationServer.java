/*
 * Remote interface of the application server as seen over RMI. A client obtains a handle from
 * getNewHandle, and every other method takes an int handle. Each method can fail with
 * RemoteException. The methods that name a procedure, a provider or a data source, apart from the
 * property calls, can also throw GXRmiApplicationServerException.
 */
package com.genexus.distributed.rmi.interfaces;

import com.genexus.distributed.GXRmiApplicationServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The RMI application server as its clients call it.
 */
public interface IRmiApplicationServer extends Remote
{
	IGXRmiRemote getRemoteProcedure(String name, int handle) throws RemoteException, GXRmiApplicationServerException;
	/**
	 * Takes the procedure name and the packed parameters together and returns the packed result in
	 * a single call. getRemoteProcedure instead returns an object that execute is then called on.
	 */
	byte[] getRemoteProcedureExecute(String name, int handle, byte[] parms) throws RemoteException, GXRmiApplicationServerException;
	IRmiDataStoreProvider getDataStoreProvider(String name, int handle) throws RemoteException, GXRmiApplicationServerException;
	int getNewHandle(String nameSpace, boolean autoDisconnect) throws RemoteException;
	/**
	 * Two overloads: one with a user and password, one with only the data source name.
	 */
	void connect(int handle, String dataSource, String user, String password) throws RemoteException, GXRmiApplicationServerException;
	void connect(int handle, String dataSource) throws RemoteException, GXRmiApplicationServerException;
	void disconnect(int handle) throws RemoteException;
	void commit(int handle, String dataSource) throws RemoteException, GXRmiApplicationServerException;
	void rollback(int handle, String dataSource) throws RemoteException, GXRmiApplicationServerException;
	void keepAlive(int handle) throws RemoteException;
	long getServerDateTime(int handle, String dataSource) throws RemoteException, GXRmiApplicationServerException;
	String getDBUser(int handle, String dataSource) throws RemoteException, GXRmiApplicationServerException;
	void setLocaleInfo(int handle, byte[] data) throws RemoteException;
	void setProperties(int handle, byte[] data) throws RemoteException;
	/**
	 * Properties go out and come back as raw byte arrays, while getProperty returns a single value
	 * by name.
	 */
	byte[] getProperties(int handle) throws RemoteException;
	String getProperty(int handle, String name) throws RemoteException;
}
