/*
 * Connects to a CORBA application server and forwards client requests to it: handles, database
 * connect and disconnect, commit and rollback, properties, locale data, the server's database user
 * and time, and factories for remote procedures and data store providers. The constructor
 * configures and initialises the ORB and binds the server object once, and every other method uses
 * that stored reference with the caller's handle. getNewHandle comes first, since it obtains a
 * handle and registers it through addClient; disconnect deregisters it with removeClient, and most
 * calls in between refresh it through updateTimestamp. Almost every method wraps its remote call
 * in the same retry loop driven by the error manager.
 */
package com.genexus.distributed.visibroker.client;

import com.genexus.Application;
import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.GXRemoteException;
import com.genexus.PrivateUtilities;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.ApplicationServerConnectException;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.ORBClient;
import com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException;
import com.genexus.distributed.visibroker.interfaces.ICorbaApplicationServerSolis;
import com.genexus.distributed.visibroker.interfaces.ICorbaApplicationServerSolisHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class CorbaApplicationClient extends com.genexus.distributed.ORBClient
{
	/**
	 * Remote server reference bound once in the constructor and shared by every later call; it is
	 * also handed to the procedure wrappers and data store providers created here.
	 */
	private ICorbaApplicationServerSolis appServer;
	public CorbaApplicationClient(String nameHost, String address) throws com.genexus.distributed.ApplicationServerConnectException
	{
		// These process-wide system properties are set before ORB.init so that, when the
		// properties from Application.getORBProperties() name no ORB classes, init falls back to
		// these; ORBagentAddr carries nameHost.
		System.getProperties().put("org.omg.CORBA.ORBClass","com.inprise.vbroker.orb.ORB");
		System.getProperties().put("org.omg.CORBA.ORBSingletonClass", "com.inprise.vbroker.orb.ORBSingleton");
		System.getProperties().put("ORBagentAddr",nameHost);
		ORB orb = ORB.init((String[])null,Application.getORBProperties());
		// The bound object name is "GenexusAppServer75." followed by the configured CORBA server
		// name, so client and server configuration must agree on it.
		// An agent that cannot be reached or knows no such object is a connect failure.
		try
		{
			appServer = ICorbaApplicationServerSolisHelper.bind(orb,"GenexusAppServer75."+Application.getClientPreferences().getCORBA_SERVER_NAME());
		}
		catch(SystemException ex)
		{
			// The CORBA failure text becomes the message of the checked connect exception, so a
			// failed bind leaves no usable client.
			throw new ApplicationServerConnectException(ex.toString());
		}
	}
	/**
	 * Builds a wrapper for the named procedure under this handle. The error manager is fetched
	 * lazily on the first CORBA system failure and reused across retries; only a return of 1 from
	 * runtimeError repeats the construction. A server application exception is reported once
	 * without retry, so ret stays null and null is returned.
	 */
	public com.genexus.distributed.IRemoteProcedureWrapper getRemoteProcedure(String name,int handle)
	{
		IRemoteProcedureWrapper ret = null;
		ErrorManager em = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{
				ret = new GXCorbaRemoteProcedureWrapper(appServer,name,handle);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".getRemoteProcedure("+name+")",2) == 1;
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimeappsrv",
					getClass()+".getRemoteProcedure("+name+")",
					0);
			}
		}
		while (retry);
		// The handle's timestamp is refreshed after the loop whether or not the call succeeded.
		updateTimestamp(handle);
		return (ret);
	}
	/**
	 * Same retry pattern as getRemoteProcedure; the provider constructor rethrows CORBA system
	 * failures so they reach this loop, while other failures are reported there and still yield a
	 * provider object.
	 */
	public IRemoteServerDataStoreProvider getDataStoreProvider(String name,int handle)
	{
		IRemoteServerDataStoreProvider ret = null;
		ErrorManager em = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{
				ret = new com.genexus.distributed.visibroker.client.CorbaServerDataStoreProvider(appServer,name,handle);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".getRemoteForwardSupplier("+name+")",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
		return (ret);
	}
	/**
	 * Asks the server for a new handle and registers it locally with its auto-disconnect flag.
	 * handle starts at -1, which is also what the error manager receives while no handle exists;
	 * if the call fails and no retry is chosen, -1 is registered and returned.
	 */
	public int getNewHandle(String nameSpace, boolean autoDisconnect)
	{
		ErrorManager em = null;
		boolean retry;
		int handle = -1;
		do
		{
			retry = false;
			try
			{
				handle = appServer.getNewHandle(nameSpace, autoDisconnect);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".getNewHandle",2) == 1;
			}
		}
		while (retry);
		addClient(handle,autoDisconnect);
		return handle;
	}
	/**
	 * Opens a database connection for the handle with explicit credentials; server application
	 * exceptions are reported under the database error type and never retried, while CORBA system
	 * failures follow the error manager's retry decision.
	 */
	public void connect(int handle, String dataSource, String userId, String password) throws com.genexus.GXRemoteException
	{
		ErrorManager em = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{
				appServer.connect(handle, dataSource, userId, password);
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimedb",
					getClass()+".connect/4",
					0);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".connect/4",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
	}
	/**
	 * Same handling as the four-argument connect, but without credentials, going through the
	 * server's connect2 operation.
	 */
	public void connect(int handle, String dataSource) throws com.genexus.GXRemoteException
	{
		ErrorManager em = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{
				appServer.connect2(handle, dataSource);
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimedb",
					getClass()+".connect/2",
					0);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".connect/2",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
	}
	/**
	 * A CORBA failure during the remote disconnect is ignored, so the handle is removed from the
	 * local client registry in that case too.
	 */
	public void disconnect(int handle)
	{
		try
		{
			appServer.disconnect(handle);
		}
		catch(org.omg.CORBA.SystemException ex)
		{
		}
		removeClient(handle);
	}
	/**
	 * Commits on the named data source; the loop repeats the whole remote commit each time the
	 * error manager returns 1.
	 */
	public void commit(int handle, String dataSourceName)
	{
		ErrorManager em = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{
				appServer.commit(handle,dataSourceName);
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimedb",
					getClass()+".commit",
					0);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".commit",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
	}
	/**
	 * Rollback counterpart of commit, with the same error handling and timestamp refresh.
	 */
	public void rollback(int handle, String dataSourceName)
	{
		ErrorManager em = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{
				appServer.rollback(handle, dataSourceName);
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimedb",
					getClass()+".rollback",
					0);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".rollback",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
	}

	/**
	 * Unlike the other calls there is no retry: a CORBA failure becomes a GXRemoteException
	 * carrying the full stack trace text, and the timestamp is refreshed only after a successful
	 * keep-alive.
	 */
	public void keepAlive(int handle) throws com.genexus.GXRemoteException
	{
		try
		{
			appServer.keepAlive(handle);
		}
		catch(org.omg.CORBA.SystemException ex)
		{
			throw new com.genexus.GXRemoteException(com.genexus.PrivateUtilities.getStackTraceAsString(ex));
		}
		updateTimestamp(handle);
	}
	/**
	 * Returns the database user the server reports for the data source, or null if the call failed
	 * without retry.
	 */
	public String getDBUser(int handle, String dataSourceName)
	{
		ErrorManager em = null;
		boolean retry;
		String user = null;
		do
		{
			retry = false;
			try
			{
				user = appServer.getDBUser(handle, dataSourceName);
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimedb",
					getClass()+".getDBUser",
					0);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".getDBUser",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
		return (user);
	}
	/**
	 * Returns the server's date and time as a long, or 0 when the call failed without retry; the
	 * units are whatever the server sends.
	 */
	public long getServerDateTime(int handle, String dataSourceName)
	{
		ErrorManager em = null;
		boolean retry;
		long dtime = 0;
		do
		{
			retry = false;
			try
			{
				dtime = appServer.getServerDateTime(handle, dataSourceName);
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimedb",
					getClass()+".getServerDateTime",
					0);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".getServerDateTime",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
		return (dtime);
	}
	/**
	 * Sends the locale bytes to the server as they are; only CORBA system failures are handled
	 * here.
	 */
	public void setLocaleInfo(int handle, byte[] info)
	{
		ErrorManager em = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{
				appServer.setLocaleInfo(handle, info);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".setLocaleInfo",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
	}

	/**
	 * Pushes serialized properties for the handle; the byte format is not interpreted on this
	 * side.
	 */
	public void setProperties(int handle, byte[] info)
	{
		ErrorManager em = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{
				appServer.setProperties(handle, info);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".setProperties",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
	}

	/**
	 * Fetches the handle's serialized properties, or null if the call failed without retry.
	 */
	public byte[] getProperties(int handle)
	{
		ErrorManager em = null;
		boolean retry;
		byte[] out = null;
		do
		{
			retry = false;
			try
			{
				out = appServer.getProperties(handle);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".getProperties",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
		return out;
	}

	/**
	 * Reads one named property from the server, or null after a failure that was not retried.
	 */
	public String getProperty(int handle, String name)
	{
		ErrorManager em = null;
		boolean retry;
		String out = null;
		do
		{
			retry = false;
			try
			{
				out = appServer.getProperty(handle, name);
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".getProperty",2) == 1;
			}
		}
		while (retry);
		updateTimestamp(handle);
		return out;
	}
}
