/*
 * Client proxy for a remote data-store provider tied to one client handle. It either asks the
 * application server for the remote provider through NativeFunctions.executeWithPermissions and
 * the inner connect task, or wraps one already obtained. It forwards execute, readNext, close and
 * release to that provider. Each forwarding method except release repeats its call while the error
 * manager answers 1 to a SystemException, and reports GXCorbaApplicationServerException once,
 * returning null where a result is expected.
 */
package com.genexus.distributed.corba.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.RunnableThrows;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.corba.interfaces.GXCorbaApplicationServerException;
import com.genexus.distributed.corba.interfaces.ICorbaApplicationServerSolis;
import com.genexus.distributed.corba.interfaces.ICorbaDataStoreProvider;
import com.genexus.platform.NativeFunctions;

import org.omg.CORBA.SystemException;

public class CorbaServerDataStoreProvider implements IRemoteServerDataStoreProvider
{

	/**
	 * Client handle used only in error reports; the supplier's methods are called without it.
	 */
	private int handle;
	private ICorbaDataStoreProvider supplier;

	public CorbaServerDataStoreProvider(ICorbaApplicationServerSolis appServer, String name, int handle)
	{

		this.handle = handle;
		
		try{

			// The remote lookup runs through executeWithPermissions using the connect task, and
			// the returned object is cast to the remote provider.
			supplier = (ICorbaDataStoreProvider)(NativeFunctions.getInstance()).executeWithPermissions(new connect(appServer, handle, name), 6);

		}
		catch (Exception e){
		 // A SystemException is rethrown so the caller's retry loop sees it; any other exception
		 // goes to the error manager, and supplier stays null.
		 if (e instanceof SystemException)
			throw (SystemException) e;
		 ((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, e, "runtimeappsrv", getClass() + ".getDataStoreProvider(" + name + ")", 0);
		}
		
	}
	
		/**
		 * Task that stores the lookup arguments and calls getDataStoreProvider on the server only
		 * when run.
		 */
		class connect implements RunnableThrows
		{

			private ICorbaApplicationServerSolis appServer;
			private int handle;
			private String name;

			public connect(ICorbaApplicationServerSolis appServer, int handle, String name)
			{
				this.appServer = appServer;
				this.handle = handle;
				this.name = name;
			}
		
			public Object run() throws Exception
			{
				return appServer.getDataStoreProvider(name, handle);
			}
		}

	/**
	 * Wraps a provider obtained elsewhere; no remote call is made here.
	 */
	public CorbaServerDataStoreProvider(ICorbaDataStoreProvider provider, int handle)
	{
		this.handle = handle;
		supplier = provider;
	}
	
	public byte[] execute(byte[] parms)
	{
		ErrorManager error = null;
		boolean done;
		byte[] out = null;
		do{
			 done = true;
			try {
				// parms and the result are passed through as opaque bytes; out stays null when the
				// call ends in a reported error.
				out = supplier.execute(parms);
			} catch(SystemException e){
					
					if (error == null)
						error = ((ApplicationContext.getInstance()).getErrorManager());
					if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".execute", 2) == 1)
						done = false;
			} catch (GXCorbaApplicationServerException ae){
				((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimeappsrv", getClass() + ".getBlock", 0);
			}
		}while(!done);
		return out;
	}

	public byte[] readNext(int cursor)
	{
		ErrorManager error = null;
		byte[] out = null;
		boolean done;
		do{
			 done = true;
			try {
				// Returns whatever the supplier's readNext gives for this cursor, or null after an
				// unretried failure.
				out = supplier.readNext(cursor);
			} catch(SystemException e){
					
					if (error == null)
						error = ((ApplicationContext.getInstance()).getErrorManager());
					if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".getNextStream", 2) == 1)
						done = false;
			} catch (GXCorbaApplicationServerException ae){
				((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimeappsrv", getClass() + ".getBlock", 0);
			}
		}while(!done);
		return out;
	}
	
	public void close(int cursor)
	{
		ErrorManager error = null;
		boolean done;
		do{
			 done = true;
			try {
				// Errors while closing are reported like those of the other calls; the cursor is
				// not tracked locally.
				supplier.close(cursor);
			} catch(SystemException e){
					
					if (error == null)
						error = ((ApplicationContext.getInstance()).getErrorManager());
					if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".remoteClose", 2) == 1)
						done = false;
			} catch (GXCorbaApplicationServerException ae){
					((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimeappsrv", getClass() + ".getBlock", 0);
			}
		}while(!done);
	}
	
	public void release()
	{
		// Releases the remote provider directly, without the retry loop used by the other methods.
		supplier.release();
	}
	
}
