/*
 * Acts as the client-side proxy for a remote data store provider. The first constructor asks the
 * application server for the provider registered for a program name and handle; it runs that
 * lookup through executeWithPermissions by way of the inner connect class. The second constructor
 * wraps a provider already obtained. execute, readNext and close forward statement bytes and
 * cursor ids to the provider. They retry remote failures while the error manager answers 1 and
 * report server-side application errors once. The handle is kept only for those error reports.
 */
package com.genexus.distributed.rmi.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.RunnableThrows;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.GXRmiApplicationServerException;
import com.genexus.distributed.rmi.interfaces.IRmiApplicationServer;
import com.genexus.distributed.rmi.interfaces.IRmiDataStoreProvider;
import com.genexus.platform.NativeFunctions;

import java.rmi.RemoteException;

public class RmiServerDataStoreProvider implements IRemoteServerDataStoreProvider {

	/**
	 * Remote provider that every call goes through. It stays null when the first constructor's
	 * lookup fails with a checked exception other than the two declared types.
	 */
	private IRmiDataStoreProvider supplier;
	private int handle;


	public RmiServerDataStoreProvider(IRmiApplicationServer appServer, String name, int handle)
		throws GXRmiApplicationServerException, RemoteException
	{
		this.handle = handle;
		try{
			// executeWithPermissions returns the Object produced by connect.run, which is cast
			// here to the remote provider type.
			supplier = (IRmiDataStoreProvider) NativeFunctions.getInstance().executeWithPermissions(
				new connect(appServer, handle, name), 6
			);
		}catch(Exception ex){
			// The two declared exception types and unchecked ones are rethrown.
			if(ex instanceof GXRmiApplicationServerException)
				throw (GXRmiApplicationServerException) ex;
			else if(ex instanceof RemoteException)
				throw (RemoteException) ex;
			else if(ex instanceof RuntimeException)
				throw (RuntimeException) ex;
		}
	}
	public RmiServerDataStoreProvider(IRmiDataStoreProvider supplier, int handle)
		throws GXRmiApplicationServerException, RemoteException
	{
		this.handle = handle;
		this.supplier = supplier;
	}

    /**
     * Packs the lookup arguments into a RunnableThrows so executeWithPermissions can make the
     * remote call and pass back either its result or its exception.
     */
    class connect implements RunnableThrows
    {
    	private String name;
    	private IRmiApplicationServer appServer;
    	private int handle;

    	public connect(IRmiApplicationServer appServer, int handle, String name)
		{
			this.appServer = appServer;
			this.handle = handle;
			this.name = name;
		}

		public Object run() throws Exception
		{
			return  appServer.getDataStoreProvider(name, handle);
	    }
	}


	/**
	 * Sends serialized statement information to the remote provider and returns its reply bytes.
	 * It returns null when an application error is reported or a retry is declined.
	 */
	public byte[] execute(byte[] stmtInfo)
	{
		ErrorManager errorManager = null;
		byte[] out = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				out = supplier.execute(stmtInfo);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".getNextStream", 2) != 1;
	        }
	        catch(GXRmiApplicationServerException e)
	        {
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimeappsrv",getClass() +".getBlock", 0);
	        }
		}
		while(!success);
		return out;
	}

	/**
	 * Fetches the next block of results for the given cursor id. It returns null when a failure is
	 * not retried.
	 */
	public byte[] readNext(int cursorId)
	{
		ErrorManager errorManager = null;
		byte[] out = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				out = supplier.readNext(cursorId);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".getNextStream", 2) != 1;
	        }
	        catch(GXRmiApplicationServerException e)
	        {
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimeappsrv",getClass() +".getNextStream", 0);
	        }
		}
		while(!success);
		return out;
	}

	/**
	 * Closes the given cursor on the remote provider, retrying remote failures while the error
	 * manager answers 1.
	 */
	public void close(int cursorId)
	{
		ErrorManager errorManager = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				supplier.close(cursorId);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".remoteClose", 2) != 1;
	        }
	        catch(GXRmiApplicationServerException e)
	        {
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimeappsrv",getClass() +".remoteClose", 0);
	        }
		}
		while(!success);
	}

	public void release()
	{
	}

}
