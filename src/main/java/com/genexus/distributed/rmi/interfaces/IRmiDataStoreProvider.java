package com.genexus.distributed.rmi.interfaces;

import com.genexus.distributed.GXRmiApplicationServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The cursors of a data store helper, run for a client on the RMI application server.
 */
public interface IRmiDataStoreProvider extends Remote
{
	byte[] execute(byte[] parms) throws RemoteException, GXRmiApplicationServerException;
	/**
	 * readNext and close name a cursor by id. Either can also raise
	 * GXRmiApplicationServerException.
	 */
	byte[] readNext(int cursorId) throws RemoteException, GXRmiApplicationServerException;
	void close(int cursorId) throws RemoteException, GXRmiApplicationServerException;
}
