/*
 * Client side of a CORBA application server. The constructor loads a naming-service binder by
 * class name and resolves one remote server object, which every later call uses together with a
 * client handle. A caller gets a handle from getNewHandle, which registers it with the base class,
 * then uses connect, procedures, data-store providers, commit or rollback, and ends with
 * disconnect, which unregisters it. Most calls sit in a loop that repeats the remote call while
 * the error manager answers 1 to a SystemException. A GXCorbaApplicationServerException is
 * reported once and is not retried.
 */
package com.genexus.distributed.corba.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.GXRemoteException;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.ApplicationServerConnectException;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.ORBClient;
import com.genexus.distributed.corba.interfaces.GXCorbaApplicationServerException;
import com.genexus.distributed.corba.interfaces.ICorbaApplicationServerSolis;

import org.omg.CORBA.SystemException;

public class CorbaApplicationClient extends ORBClient
{
	
	/**
	 * Remote server stub resolved in the constructor and shared by every call here and by the
	 * wrappers and providers built from it.
	 */
	private ICorbaApplicationServerSolis appServer; 
	/**
	 * Class name loaded reflectively in the constructor; it must name an INameService
	 * implementation with a no-argument constructor.
	 */
	private final String cosNaming = "com.genexus.distributed.corba.client.CosNamingBind";
	private final String jndi      = "com.genexus.distributed.corba.client.JNDIBind";


	public CorbaApplicationClient(String nameHost, String address) throws ApplicationServerConnectException
	{
		INameService nameService = null;

		try{
			// Loading by name turns any failure to find or instantiate the class into
			// ApplicationServerConnectException carrying the cause's message.
			nameService = (INameService)Class.forName(cosNaming).newInstance();
		}
		catch(Exception e)
		{
			throw new ApplicationServerConnectException("Can't create naming context " + e.getMessage()); 
		}

		// bind reports resolution failures as ApplicationServerConnectException, so they surface
		// from this constructor.
		appServer = nameService.bind(address);

		
	}

	public IRemoteProcedureWrapper getRemoteProcedure(String name, int handle)
	{
		IRemoteProcedureWrapper ret=null;

		boolean done;
		ErrorManager error=null;
		// done is reset on each pass and cleared only when runtimeError returns 1 for a
		// SystemException, which rebuilds the wrapper; a GXCorbaApplicationServerException is
		// reported with final argument 0 and leaves ret null.
		do{
			 done = true;
			try {
				ret = new GXCorbaRemoteProcedureWrapper(appServer, name, handle);
				// Si levanta System Exception, hay un Error de RUNTIME, sino el objeto no pudo
				// ser creado y se levanta una Excepcion custom a nivel DISTRIBUICION.
			} catch(SystemException e){
					
					// The error manager is fetched on the first SystemException and reused on
					// later retries.
					if (error == null)
						error = ((ApplicationContext.getInstance()).getErrorManager());
					if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".getRemoteProcedure(" + name + ")", 2) == 1)
						done = false;
			     } catch (GXCorbaApplicationServerException ae){
					((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimeappsrv", getClass() + ".getRemoteProcedure(" + name + ")", 0);
				}
		}while(!done);
		
		
		return ret;
	}
	
	public IRemoteServerDataStoreProvider getDataStoreProvider(String name, int handle)
	{
		IRemoteServerDataStoreProvider ret = null;
		ErrorManager error = null;
		boolean done;

		do{
			 done = true;
			try {
				// The provider's constructor rethrows SystemException, which is what lets this
				// loop retry; other lookup failures leave the provider with a null supplier.
				ret = new CorbaServerDataStoreProvider(appServer, name, handle);
			} catch(SystemException e){
					
					if (error == null)
						error = ((ApplicationContext.getInstance()).getErrorManager());
					if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".getRemoteForwardSupplier(" + name + ")", 2) == 1)
						done = false;
			}
		}while(!done);

		// The timestamp is refreshed even when the loop ends without a provider, and null is then
		// returned.
		updateTimestamp(handle);
		
		return ret;
	}
	
	public int getNewHandle(String nameSpace, boolean autoClose)
	{
		ErrorManager error = null;
		boolean done;
		int handle = -1;

		do{
				 done = true;
				try {
					// If this call fails and no retry is requested, handle keeps its initial -1,
					// which is then passed to addClient and returned.
					handle = appServer.getNewHandle(nameSpace, autoClose);
				} catch(SystemException e){
						
						if (error == null)
							error = ((ApplicationContext.getInstance()).getErrorManager());
						if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".getNewHandle", 2) == 1)
							done = false;
				 }
			}while(!done);

			// Registers the handle with its autoClose flag in the base class; disconnect undoes
			// this with removeClient.
			addClient(handle, autoClose);

			return handle;
	}
	
	public void connect(int handle, String dataSourceName, String user, String password) throws GXRemoteException
	{
		ErrorManager error = null;
		boolean done;

		do{
			done = true;
			try
			{
				// User and password go to the server's connect; the two-argument overload below
				// calls connect2 with no credentials.
				appServer.connect(handle, dataSourceName, user, password);
			} catch(GXCorbaApplicationServerException ae){ 
				((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimedb", getClass() + ".connect/4", 0);
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".connect/4", 2) == 1)
					done = false;
			 }
		}while(!done);

		// Reached after success or after a reported error alike, so the timestamp moves even when
		// connecting failed.
		updateTimestamp(handle);
	}
	
	public void connect(int handle, String dataSourceName) throws GXRemoteException
	{
		ErrorManager error = null;
		boolean done;

		do{
			 done = true;
			try
			{
				appServer.connect2(handle, dataSourceName);
			} catch(GXCorbaApplicationServerException ae){ 
				((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimedb", getClass() + ".connect/2", 0);
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".connect/2", 2) == 1)
					done = false;
			 }
		}while(!done);

		updateTimestamp(handle);
	}
	
	public void disconnect(int handle)
	{
		try{
			// Because a SystemException is swallowed and not retried, removeClient runs even when
			// the server cannot be reached.
			appServer.disconnect(handle);
		}catch(SystemException e){}

		removeClient(handle);
	}
	
	public void commit(int handle, String dataSourceName)
	{
		ErrorManager error = null;
		boolean done;

		do{
			 done = true;
			try
			{
				appServer.commit(handle, dataSourceName);
			} catch(GXCorbaApplicationServerException ae){ 
				((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimedb", getClass() + ".commit", 0);
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".commit", 2) == 1)
					done = false;
			 }
		}while(!done);
		// As with connect, the timestamp is updated whether the commit succeeded or was only
		// reported.
		updateTimestamp(handle);
	}
	
	public void rollback(int handle, String dataSourceName)
	{
		ErrorManager error = null;
		boolean done;

		do{
			 done = true;
			try
			{
				appServer.rollback(handle, dataSourceName);
			} catch(GXCorbaApplicationServerException ae){ 
				((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimedb", getClass() + ".rollback", 0);
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".rollback", 2) == 1)
					done = false;
			 }
		}while(!done);
		updateTimestamp(handle);
	}
	
	public void keepAlive(int handle) throws GXRemoteException
	{
		try{
			// A SystemException is ignored without retry, so the timestamp is refreshed whether or
			// not the server answered.
			appServer.keepAlive(handle);
		}catch(SystemException e){}
		updateTimestamp(handle);
	}
	
	public String getDBUser(int handle, String datasourceName)
	{
		ErrorManager error = null;
		boolean done;
		// user stays null when the call ends in a reported error.
		String user = null;
		do{
			 done = true;
			try
			{
				user = appServer.getDBUser(handle, datasourceName);
			} catch(GXCorbaApplicationServerException ae){ 
				((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimedb", getClass() + ".getDBUser", 0);
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".getDBUser", 2) == 1)
					done = false;
			 }
		}while(!done);
		updateTimestamp(handle);
		return user;
	}

	public long getServerDateTime (int handle, String dataSource)
	{
		ErrorManager error = null;
		boolean done;
		
		// dtime stays 0 when the call fails and is not retried, so callers get 0 rather than an
		// exception.
		long dtime = 0;		
		do{
			done = true;
			try
			{
				dtime = appServer.getServerDateTime(handle, dataSource);
			} catch(GXCorbaApplicationServerException ae){ 
				((ApplicationContext.getInstance()).getErrorManager()).runtimeError(handle, ae, "runtimedb", getClass() + ".getServerDateTime", 0);
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".getServerDateTime", 2) == 1)
					done = false;
			 }
		}while(!done);
		updateTimestamp(handle);
		return dtime;
	}

	public void setLocaleInfo(int handle, byte[] localeParms)
	{
		ErrorManager error = null;
		boolean done;
		do{
			 done = true;
			try
			{
				// Only SystemException is handled here; the locale bytes are passed to the server
				// unchanged.
				appServer.setLocaleInfo(handle, localeParms);
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".setLocaleInfo", 2) == 1)
					done = false;
			 }
		}while(!done);
		updateTimestamp(handle);
	}

	public void setProperties(int handle, byte[] properties)
	{
		ErrorManager error = null;
		boolean done;
		do{
			 done = true;
			try
			{
				appServer.setProperties(handle, properties);
				
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".setProperties", 2) == 1)
					done = false;
			 }
		}while(!done);
		updateTimestamp(handle);
	}

	public byte[] getProperties(int handle)
	{
		ErrorManager error = null;
		boolean done;
		byte[] out = null;
		do{
			 done = true;
			try
			{
				// out stays null when the call fails and no retry is requested.
				out = appServer.getProperties(handle);
				
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".getProperties", 2) == 1)
					done = false;
			 }
		}while(!done);
		updateTimestamp(handle);
		return out;
		
	}

	public String getProperty(int handle, String key)
	{
		ErrorManager error = null;
		boolean done;
		String out = null;
		do{
			 done = true;
			try
			{
				// The key is read on the server for this handle; null is returned after an
				// unretried failure.
				out = appServer.getProperty(handle, key);
			}catch(SystemException e){
					
				if (error == null)
					error = ((ApplicationContext.getInstance()).getErrorManager());
				if (error.runtimeError(handle, e, "runtimeappsrv", getClass() + ".getProperty", 2) == 1)
					done = false;
			 }
		}while(!done);
		updateTimestamp(handle);
		return out;
		
	}


}
