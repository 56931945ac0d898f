/*
 * Exports a RemoteDataStoreProviderSkel over RMI so remote clients can run data-store requests and
 * work through cursors. execute, readNext and close pass the payload bytes or cursor id straight
 * to the wrapped supplier. A GXRuntimeException from the supplier becomes the checked
 * GXRmiApplicationServerException, keeping only its message text.
 */
package com.genexus.distributed.rmi.server;

import com.genexus.GXRuntimeException;
import com.genexus.db.RemoteDataStoreProviderSkel;
import com.genexus.distributed.GXRmiApplicationServerException;
import com.genexus.distributed.rmi.interfaces.IRmiDataStoreProvider;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RmiDataStoreProvider extends UnicastRemoteObject implements IRmiDataStoreProvider
{

	/**
	 * Set once by the constructor. RmiApplicationServer.getDataStoreProvider builds a new
	 * instance, and thus a new exported object, on every request.
	 */
	RemoteDataStoreProviderSkel supplier;

	public RmiDataStoreProvider(RemoteDataStoreProviderSkel	supplier)
		throws RemoteException
	{
		this.supplier = supplier;
	}

	public byte[] execute(byte[] parms)
		throws java.rmi.RemoteException
		, GXRmiApplicationServerException
	{
		try
		{
			return supplier.execute(parms);
		}
		catch (GXRuntimeException rex)
		{
			throw new GXRmiApplicationServerException("Server object error: \n " + rex.getMessage());
		}
	}

	public byte[] readNext(int cursorId)
		throws java.rmi.RemoteException, GXRmiApplicationServerException
	{
		try
		{
			return supplier.readNext(cursorId);
		}
		catch (GXRuntimeException rex)
		{
			throw new GXRmiApplicationServerException("Server object error: \n " + rex.getMessage());
		}
	}
	public void close(int cursorId)
		throws java.rmi.RemoteException, GXRmiApplicationServerException
	{
		try
		{
			supplier.close(cursorId);
		}
		catch (GXRuntimeException rex)
		{
			throw new GXRmiApplicationServerException("Server object error: \n " + rex.getMessage());
		}
	}

}
