/*
 * Client proxy for one remote procedure. The constructor asks the application server for the
 * procedure object under a client handle. execute_r forwards serialized parameters with a
 * retry-on-SystemException loop, and release frees the remote object.
 */
package com.genexus.distributed.corba.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.corba.interfaces.GXCorbaApplicationServerException;
import com.genexus.distributed.corba.interfaces.ICorbaApplicationServerSolis;
import com.genexus.distributed.corba.interfaces.IGXRemoteCorba;

import org.omg.CORBA.SystemException;

public class GXCorbaRemoteProcedureWrapper implements IRemoteProcedureWrapper
{

	private IGXRemoteCorba procedure;
	private int handle;

	public GXCorbaRemoteProcedureWrapper(ICorbaApplicationServerSolis appServer, String proc, int handle) throws GXCorbaApplicationServerException
	{
		// Any exception from the lookup propagates, which lets
		// CorbaApplicationClient.getRemoteProcedure retry or report it.
		procedure = appServer.getRemoteProcedure(proc, handle);
		this.handle = handle;
	}
	
	public byte[] execute_r(byte[] parms)
	{
		ErrorManager error = null;
		boolean done;
		byte[] out = null;
		do{
			 done = true;
			try {
				out = procedure.execute(parms);

			} catch(SystemException e){
					
					if (error == null)
						error = ((ApplicationContext.getInstance()).getErrorManager());
					// out stays null when the error manager does not ask for a retry.
					if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".execute", 2) == 1)
						done = false;
			 }
		}while(!done);
		return out;
	}

	public void release()
	{
		procedure.release();
	}

}
