package com.genexus.distributed.corba.server;

import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.corba.interfaces._IGXRemoteCorbaImplBase;

/**
 * CORBA servant of one procedure object that the application server created for a client: it
 * runs the procedure with the client's packed parameters.
 */
public class GXCorbaRemoteProcedure extends _IGXRemoteCorbaImplBase
{
	private IRemoteProcedureWrapper procedure;

	public GXCorbaRemoteProcedure(IRemoteProcedureWrapper procedure)
	{
		this.procedure = procedure;
	}

	/**
	 * The result goes back unchanged; the servant base writes it with bytearrayHelper.write, which
	 * fails on null.
	 */
	public byte[] execute(byte[] parms)
	{
		return procedure.execute_r(parms);
	}

	/**
	 * As CorbaDataStoreProvider.release: releases this object reference in the ORB.
	 */
	public void release()
	{
		_release();
	}
}
