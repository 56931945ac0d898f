package com.genexus.distributed.rmi.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A procedure that the RMI application server keeps for a client.
 */
public interface IGXRmiRemote extends Remote
{
	/**
	 * Takes and returns the procedure's parameters packed as bytes.
	 */
	byte[] execute(byte[] parms) throws RemoteException;
}
