/*
 * Client-side proxy for a remote data store provider: it turns execute, readNext and close
 * requests for server-side cursors into calls on a remote provider object obtained from the
 * application server. The first constructor fetches that object under the given handle, and the
 * second wraps one already obtained. Each remote call runs in the error manager's retry loop,
 * keyed by the stored handle, and release frees the remote object at the end.
 */
package com.genexus.distributed.visibroker.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.RunnableThrows;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException;
import com.genexus.distributed.visibroker.interfaces.ICorbaApplicationServerSolis;
import com.genexus.distributed.visibroker.interfaces.ICorbaDataStoreProvider;
import com.genexus.platform.NativeFunctions;

import org.omg.CORBA.SystemException;

public class CorbaServerDataStoreProvider implements IRemoteServerDataStoreProvider
{
	private ICorbaDataStoreProvider supplier;
	private int handle;
	public CorbaServerDataStoreProvider(ICorbaApplicationServerSolis appServer,String name,int handle)
	{
		this.handle = handle;
		try
		{
			// The remote lookup runs inside the connect action passed to executeWithPermissions,
			// and its result is cast to the provider interface.
			supplier = (ICorbaDataStoreProvider)com.genexus.platform.NativeFunctions.getInstance().executeWithPermissions(new connect(appServer,handle,name),6);
		}
		catch (Exception ex)
		{
			// A CORBA SystemException is rethrown, which lets the caller's retry loop handle it;
			// any other exception goes to the error manager and supplier stays null.
			if (ex instanceof org.omg.CORBA.SystemException)
				throw (org.omg.CORBA.SystemException)ex ;
			ApplicationContext.getInstance().getErrorManager().runtimeError(handle,ex,"runtimeappsrv",getClass()+".getDataStoreProvider("+name+")",0);
		}
	}
	/**
	 * Wraps an existing remote provider without any remote call.
	 */
	public CorbaServerDataStoreProvider(ICorbaDataStoreProvider supplier, int handle)
	{
		this.handle = handle;
		this.supplier = supplier;
	}

	/**
	 * Captures the server, handle and name so the lookup can run later as a RunnableThrows.
	 */
	class connect implements RunnableThrows
	{
		private String name;
		private ICorbaApplicationServerSolis appServer;
		private int handle;
		public connect(ICorbaApplicationServerSolis appServer,int handle,String name)
		{
			this.appServer = appServer;
			this.handle = handle;
			this.name = name;
		}
		public Object run()  throws Exception
		{
			return appServer.getDataStoreProvider(name,handle);
		}
	}
	/**
	 * Sends serialized parameters and returns the serialized result; null when a server
	 * application exception is reported or a system failure is not retried.
	 */
	public byte[] execute(byte[] parms)
	{
		ErrorManager em = null;
		boolean retry;
		byte[] out = null;

		do
		{
			retry = false;
			try
			{
					out = supplier.execute(parms);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".execute",2) == 1;
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimeappsrv",
					getClass()+".getBlock",
					0);
			}
		}
		while (retry);
		return (out);
	}
	/**
	 * Fetches the next serialized block for the given cursor, with the same null result on a
	 * failure that was not retried.
	 */
	public byte[] readNext(int cursor)
	{
		ErrorManager em = null;
		boolean retry;
		byte[] out = null;
		do
		{
			retry = false;
			try
			{
				out = supplier.readNext(cursor);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".getNextStream",2) == 1;
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimeappsrv",
					getClass()+".getBlock",
					0);
			}
		}
		while (retry);
		return (out);
	}
	/**
	 * Closes the server-side cursor, retrying only CORBA system failures and only when the error
	 * manager returns 1.
	 */
	public void close(int cursor)
	{
		ErrorManager em = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{
				supplier.close(cursor);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".remoteClose",2) == 1;
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimeappsrv",
					getClass()+".getBlock",
					0);
			}
		}
		while (retry);
	}
	/**
	 * Any exception during release is swallowed, including the NullPointerException raised when
	 * supplier is null.
	 */
	public void release()
	{
		try
		{
			supplier.release();
		}
		catch(Exception ex)
		{
		}
	}
}
