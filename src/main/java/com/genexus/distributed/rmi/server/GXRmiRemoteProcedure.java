/*
 * Exports an application-server procedure wrapper as an RMI remote object, so that each remote
 * execute call passes the caller's parameter bytes to execute_r and returns its reply bytes
 * unchanged.
 */
package com.genexus.distributed.rmi.server;

import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.rmi.interfaces.IGXRmiRemote;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class GXRmiRemoteProcedure extends UnicastRemoteObject implements IGXRmiRemote
{
	private IRemoteProcedureWrapper procedure;

	public GXRmiRemoteProcedure(IRemoteProcedureWrapper procedure)throws RemoteException
	{
		this.procedure = procedure;
	}
	
	public byte[] execute(byte[] parms)throws RemoteException
	{
		return procedure.execute_r(parms);
	}

	public void finalize()
	{
	}
}
