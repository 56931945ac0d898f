package com.genexus.distributed.rmi.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The name service of the RMI application servers: the name server keeps the server of each
 * location.
 */
public interface IRmiNameService extends Remote
{
	void bind(String name, Remote object) throws RemoteException;
	/**
	 * Returns what bind stored under the same name.
	 */
	Remote lookup(String name) throws RemoteException;
}
