/*
 * Gives a client a handle-based way to call an RMI application server. The constructor looks up
 * the remote server object through a name service on a host. Every other method either forwards
 * one call to that object or builds a wrapper around it, passing an integer handle each time.
 * getNewHandle gets a handle and passes it to addClient, later calls use that handle, and
 * disconnect passes it to removeClient. Remote failures go to the application's error manager,
 * whose answer decides whether the call is sent again; server-side application errors are reported
 * once and not retried.
 */
package com.genexus.distributed.rmi.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.GXRemoteException;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.ApplicationServerConnectException;
import com.genexus.distributed.GXRmiApplicationServerException;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.ORBClient;
import com.genexus.distributed.rmi.interfaces.IRmiApplicationServer;
import com.genexus.distributed.rmi.interfaces.IRmiNameService;
import com.genexus.platform.NativeFunctions;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;

/**
 * RmiApplicationClient manages the connection between
 * a client and an RMI application server.
 */
public class RmiApplicationClient extends ORBClient
{

	/**
	 * Remote server object found by the constructor and used by every method. The constructor
	 * throws when the lookup gives null or fails with one of the exceptions it catches, so later
	 * calls can rely on it being set.
	 */
	protected IRmiApplicationServer appServer;
	private long timestamp;

	protected String _nameHost;
	protected String _location;
	/**
	 * Carries a lookup failure out of the anonymous Runnable, whose run method cannot throw
	 * checked exceptions. The constructor throws it after executeWithPermissions returns.
	 */
	protected ApplicationServerConnectException ex;

	/**
	 * Creates an application server client for a server. The server is looked up
	 * through the name service on the given host; if it cannot be found an
	 * exception is thrown.
	 */
	public RmiApplicationClient(final String nameHost, final String location)
		throws ApplicationServerConnectException
	{

		// These are stored in fields before the Runnable is built because its run method reads
		// them from there.
		this._nameHost = nameHost;
		this._location = location;
		
		NativeFunctions.getInstance().executeWithPermissions
		(
			new Runnable()
			{
				public void run()
				{

					try
					{
						IRmiNameService nameService = (IRmiNameService) Naming.lookup("rmi://" + _nameHost + "/NameService");
						appServer = (IRmiApplicationServer) nameService.lookup(_location);

						// A null answer from the name service becomes a NotBoundException, so it
						// is reported in the same way as a missing registry binding.
						if (appServer == null)
							throw new NotBoundException("Can't find server for location "+_location);

					}
					catch(NotBoundException e)
					{
						ex = new ApplicationServerConnectException("Notbound " + e.getMessage());
					}
					catch (MalformedURLException e)
					{
						ex = new ApplicationServerConnectException("MalformedURLException " + e.getMessage());
					}
					catch (UnknownHostException e)
					{
						ex = new ApplicationServerConnectException("UnknownHostException "+e.getMessage());						
					}
					catch (RemoteException e)
					{
						// For a RemoteException the nested cause held in detail is appended after
						// " : ", so the message keeps the underlying failure.
						ex = new ApplicationServerConnectException("RemoteException "+ e.getMessage() + " : " + e.detail);
					}
				}
			},
			6
		);
		// ex is still null when the lookup succeeded, so the constructor returns normally.
		if (ex != null)
			throw ex;
		
	}

	/**
	 * Builds a GXRmiRemoteProcedureWrapper for the named program on this server. If construction
	 * throws RemoteException and the error manager answers 1, it is built again. Any other answer
	 * ends the loop and null is returned. An application-server error is reported with a last
	 * argument of 0; success is still true, so the loop ends and null is returned.
	 */
	public IRemoteProcedureWrapper getRemoteProcedure(String gxProgramName, int handle)
	{
		IRemoteProcedureWrapper ret = null;
		ErrorManager errorManager = null;
		boolean success;
		// retry for as long as the error manager answers 1 on a remote failure
		do
		{
			// Reset on each pass, so only a RemoteException whose report returns 1 repeats the
			// loop.
			success = true;
			try
			{
				ret = new GXRmiRemoteProcedureWrapper(appServer, gxProgramName, handle);

			}
			catch(RemoteException e)
			{
				// The error manager is fetched only on the first remote failure and reused on
				// later retries.
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".getRemoteProcedure("+gxProgramName+")", 2) != 1;
	        }
	        catch(GXRmiApplicationServerException e)
	        {
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimeappsrv",getClass() +".getRemoteProcedure("+gxProgramName+")", 0);
	        }
		}
		while(!success);
		updateTimestamp(handle);
		return ret;
	}

	/**
	 * Follows the same retry pattern as getRemoteProcedure, but wraps the server in an
	 * RmiServerDataStoreProvider. It returns null when a failure is not retried.
	 */
	public IRemoteServerDataStoreProvider getDataStoreProvider(String gxProgramName, int handle)
	{
		IRemoteServerDataStoreProvider ret = null;
		ErrorManager errorManager = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				ret = new RmiServerDataStoreProvider(appServer, gxProgramName, handle);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".getDataStoreProvider("+gxProgramName+")", 2) != 1;
	        }
	        catch(GXRmiApplicationServerException e)
	        {
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimeappsrv",getClass() +".getDataStoreProvider("+gxProgramName+")", 0);
	        }
		}
		while(!success);
		updateTimestamp(handle);
		return ret;
	}
	
	public int getNewHandle(String nameSpace, boolean autoDisconnect)
	{
		ErrorManager errorManager = null;
		// The value -1 stays if the server never answers. It is the handle given to runtimeError,
		// since the server has not issued one yet. It is also what reaches addClient and the
		// caller when the error manager declines to retry.
		int handle = -1;
		boolean success;
		do
		{
			success = true;
			try
			{
				handle = appServer.getNewHandle(nameSpace, autoDisconnect);
	        }
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".getNewHandle", 2) != 1;
	        }
        }
        while(!success);
        // Registers the handle with the base class together with its autoDisconnect flag; unlike
        // other calls, no timestamp update follows.
        addClient(handle, autoDisconnect);
		return handle;
	}

	/**
	 * An application-server error here is reported under "runtimedb" instead of "runtimeappsrv"
	 * and is not retried. A RemoteException repeats the call while the error manager answers 1.
	 */
	public void connect(int handle, String dataSourceName, String user, String password)
		throws GXRemoteException
	{
		ErrorManager errorManager = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				appServer.connect(handle, dataSourceName, user, password);
			}
	        catch(GXRmiApplicationServerException e)
	        {
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimedb",getClass() +".connect/4", 0);
	        }
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".connect/4", 2) != 1;
	        }
		}
		while(!success);
		updateTimestamp(handle);
	}

	/**
	 * Same as the four-argument connect, without credentials, and reported with the label
	 * ".connect/2".
	 */
	public void connect(int handle, String dataSourceName)
		throws GXRemoteException
	{
		ErrorManager errorManager = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				appServer.connect(handle, dataSourceName);
			}
	        catch(GXRmiApplicationServerException e)
	        {
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimedb",getClass() +".connect/2", 0);
	        }
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".connect/2", 2) != 1;
	        }
		}
		while(!success);
		updateTimestamp(handle);
	}

	/**
	 * Remote failures are dropped without reaching the error manager. removeClient therefore
	 * always runs, so the handle is unregistered locally even when the server never received the
	 * call.
	 */
	public void disconnect(int handle)
	{
		try
		{
			appServer.disconnect(handle);
		}
		catch(RemoteException e)
		{}
		removeClient(handle);
	}

	/**
	 * Application-server errors are reported under "runtimedb" and end the loop; remote failures
	 * are retried while the error manager answers 1.
	 */
	public void commit(int handle, String dataSourceName)
	{
		ErrorManager errorManager = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				appServer.commit(handle, dataSourceName);
			}
			catch(GXRmiApplicationServerException e)
			{
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimedb",getClass() +".commit", 0);
			}
			catch(RemoteException e){
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".commit", 2) != 1;
			}
		}
		while(!success);
		updateTimestamp(handle);
	}

	/**
	 * Same handling as commit, for rolling back the handle's transaction on the data source.
	 */
	public void rollback(int handle, String dataSourceName)
	{
		ErrorManager errorManager = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				appServer.rollback(handle, dataSourceName);
			}
			catch(GXRmiApplicationServerException e)
			{
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimedb",getClass() +".rollback", 0);
			}
			catch(RemoteException e){
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".rollback", 2) != 1;
			}
		}
		while(!success);
		updateTimestamp(handle);
	}

	/**
	 * Like disconnect, it ignores RemoteException, so updateTimestamp still runs after a failed
	 * keep-alive.
	 */
	public void keepAlive(int handle) throws GXRemoteException
	{
		try
		{
			appServer.keepAlive(handle);
		}
		catch(RemoteException ex)
		{}
		updateTimestamp(handle);
	}

	/**
	 * Returns null when the server call never succeeds.
	 */
	public String getDBUser(int handle, String dataSourceName)
	{
		ErrorManager errorManager = null;
		String user=null;
		boolean success;
		do
		{
			success = true;
			try
			{
				user = appServer.getDBUser(handle, dataSourceName);
			}
			catch(GXRmiApplicationServerException e)
			{
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimedb",getClass() +".getDBUser", 0);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".getDBUser", 2) != 1;
	        }
        }
        while(!success);
        updateTimestamp(handle);
		return user;
	}

	/**
	 * Returns 0 when the server call never succeeds.
	 */
	public long getServerDateTime(int handle, String dataSourceName)
	{
		ErrorManager errorManager = null;
		long dtime=0;
		boolean success;
		do
		{
			success = true;
			try
			{
				dtime = appServer.getServerDateTime(handle, dataSourceName);
			}
			catch(GXRmiApplicationServerException e){
				ApplicationContext.getInstance().getErrorManager().runtimeError(handle, e, "runtimedb",getClass() +".getServerDateTime", 0);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".getServerDateTime", 2) != 1;
	        }
        }
        while(!success);
        updateTimestamp(handle);
		return dtime;
	}
	
	/**
	 * Only RemoteException is handled here, so the loop ends either on success or when the error
	 * manager answers anything other than 1.
	 */
	public void setLocaleInfo(int handle, byte[] localeInfo)
	{
		ErrorManager errorManager = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				appServer.setLocaleInfo(handle, localeInfo);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".setLocaleInfo", 2) != 1;
	        }
        }
        while(!success);
		updateTimestamp(handle);
	}
	public void setProperties(int handle, byte[] properties)
	{
		ErrorManager errorManager = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				appServer.setProperties(handle, properties);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".setProperties", 2) != 1;
	        }
        }
        while(!success);
		updateTimestamp(handle);
	}
	/**
	 * Returns null when the error manager declines to retry a failed call.
	 */
	public byte[] getProperties(int handle)
	{
		ErrorManager errorManager = null;
		byte[] out = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				out = appServer.getProperties(handle);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".getProperties", 2) != 1;
	        }
        }
        while(!success);
		updateTimestamp(handle);
		return out;
	}
	/**
	 * Returns null when the error manager declines to retry a failed call.
	 */
	public String getProperty(int handle, String property)
	{
		ErrorManager errorManager = null;
		String out = null;
		boolean success;
		do
		{
			success = true;
			try
			{
				out = appServer.getProperty(handle, property);
			}
			catch(RemoteException e)
			{
				if(errorManager==null)
					errorManager = ApplicationContext.getInstance().getErrorManager();
				success = errorManager.runtimeError(handle, e, "runtimeappsrv",getClass() +".getProperty", 2) != 1;
	        }
        }
        while(!success);
        updateTimestamp(handle);
		return out;
	}
}
