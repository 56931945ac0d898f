/*
 * RMI client wrapper for one remote procedure. The first constructor checks the simple name, the
 * text after the last dot. If it begins with "t", a remote object is fetched once and execute_r
 * calls it directly; otherwise each execute_r asks the application server to run the procedure by
 * name. RemoteException offers abort or retry, and retry resends the call.
 * GXRmiApplicationServerException is reported without retry and null is returned.
 */
package com.genexus.distributed.rmi.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.distributed.GXRmiApplicationServerException;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.rmi.interfaces.IGXRmiRemote;
import com.genexus.distributed.rmi.interfaces.IRmiApplicationServer;

import java.rmi.RemoteException;

public class GXRmiRemoteProcedureWrapper implements IRemoteProcedureWrapper
{
	private IGXRmiRemote procedure;

	private int handle;
	private IRmiApplicationServer appServer;

	private String name;

	public GXRmiRemoteProcedureWrapper(IRmiApplicationServer appServer, String name, int remoteHandle)
		throws GXRmiApplicationServerException, RemoteException
	{
		// Example: "com.app.tcust" yields "tcust" and takes the direct path; "pay" has no dot and
		// is used whole.
		int index = name.lastIndexOf(".");
		String nameAux = name;
		if (index != -1)
			nameAux = name.substring(index + 1);

		// An empty name, or one ending in a dot, throws StringIndexOutOfBoundsException here.
		if (nameAux.substring(0, 1).equals("t"))
		procedure = appServer.getRemoteProcedure(name, remoteHandle);

		this.appServer = appServer;
		this.name = name;
		this.handle = remoteHandle;
	}

	public GXRmiRemoteProcedureWrapper(IGXRmiRemote remoteProcedure, int remoteHandle)
		throws GXRmiApplicationServerException, RemoteException
	{
		// name and appServer stay null, so execute_r always calls this procedure directly.
		procedure = remoteProcedure;
		handle = remoteHandle;
	}

	public byte[] execute_r(byte[] parms)
	{
		byte[] out = null;

		ErrorManager errorManager;
		errorManager = null;
		boolean status;

		do
		{
			status = true;
			try
			{
				// Without a name the wrapper was built around a given procedure
				int index = name == null ? -1 : name.lastIndexOf(".");
				String nameAux = name;
				if (index != -1)
					nameAux = name.substring(index + 1);

				if (nameAux == null || nameAux.substring(0, 1).equals("t")) {
					out = procedure.execute(parms);
				}
				else
				{
					// Lookup and execution happen in one server call, keyed by name and handle.
					out = appServer.getRemoteProcedureExecute(name, handle, parms);
				}
			}
			catch (RemoteException e)
			{
				if (errorManager == null)
					errorManager = ApplicationContext.getInstance().getErrorManager();

				// 2 asks abort/retry; a result of 1 means retry
				status =
					errorManager.runtimeError(
						handle,
						e,
						"runtimeappsrv",
						this.getClass() + ".execute",
						2)
						!= 1;
			}
			catch (GXRmiApplicationServerException e)
			{
				// Choice 0 offers no retry and the result is ignored, so status stays true, the
				// loop ends and out is still null.
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					e,
					"runtimeappsrv",
					this.getClass() + ".execute",
					0);
			}
		}
		while (!status);

		return out;
	}
	public void release()
	{
	}
}
