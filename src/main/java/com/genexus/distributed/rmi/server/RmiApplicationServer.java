/*
 * Exposes a GXApplicationServer over Java RMI. start() initializes the server for its location,
 * creates or reuses an RMI registry, binds this object there, and then either publishes itself as
 * the name service or enrolls in a remote one. Remote callers then get handles, connect, and
 * obtain per-call procedure and data-store objects, while session calls are forwarded by handle to
 * the shared appServer. GXDBException and other failures are rethrown as
 * GXRmiApplicationServerException carrying only the message. The names table is the in-memory
 * registry behind bind and lookup.
 */
package com.genexus.distributed.rmi.server;

import com.genexus.GXDBException;
import com.genexus.GXutil;
import com.genexus.IApplicationServerContext;
import com.genexus.distributed.GXApplicationServer;
import com.genexus.distributed.GXRmiApplicationServerException;
import com.genexus.distributed.IStartableApplicationServer;
import com.genexus.distributed.rmi.interfaces.IGXRmiRemote;
import com.genexus.distributed.rmi.interfaces.IRmiApplicationServer;
import com.genexus.distributed.rmi.interfaces.IRmiDataStoreProvider;
import com.genexus.distributed.rmi.interfaces.IRmiNameService;

import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;

public class RmiApplicationServer extends UnicastRemoteObject implements IStartableApplicationServer, IRmiApplicationServer, IRmiNameService
{
	private GXApplicationServer appServer;	
	private boolean isNameServer;
	private String location;
	private String nameHost;
	private IApplicationServerContext context;
	/**
	 * Set by start() from nameHost. getBaseURL reads it, so a URL built before start would carry
	 * port 0.
	 */
	private int nameHostPort;

	/**
	 * The implicit UnicastRemoteObject constructor exports this object, which is why it can throw
	 * RemoteException. start() must still run before clients can find it.
	 */
	public RmiApplicationServer(String location, String nameHost, boolean	isNameServer)throws RemoteException
	{
		this.location	= location;
		this.isNameServer = isNameServer;
		this.nameHost = nameHost;
	}

	public void setContext(IApplicationServerContext context)
	{
		this.context = context;
	}

	/**
	 * Delegates shutdown to the context, so setContext must have been called first.
	 */
	public void stop()
	{
		context.stopServer();
	}

	private String getBaseURL()throws java.net.UnknownHostException
	{
		return "rmi://" + java.net.InetAddress.getLocalHost().getHostAddress() + ":" + nameHostPort + "/";
	}

	public void start()
		throws Exception
	{
		appServer = new GXApplicationServer((byte) 1);
		GXApplicationServer.init(location);

		// Crear el registry
		nameHostPort = GXutil.getPort(nameHost, java.rmi.registry.Registry.REGISTRY_PORT);				
		System.err.println("RMI: Creating Registry ...");
		try
		{
			java.rmi.registry.LocateRegistry.createRegistry(nameHostPort);
		}
		catch (java.rmi.RemoteException e)
		{			
			System.err.println("RMI: Using previously created registry." + e);
		}

		// Hacer bind con el Nombre location
		System.err.println("RMI: Binding server...");
		// rebind replaces any earlier binding, so restarting does not fail on an existing name.
		// For location "App1", the name is "App1.GXApplicationServer". The local names table also
		// gets the entry.
		java.rmi.Naming.rebind(getBaseURL() + location + ".GXApplicationServer", this);
		bind(location, this);

		if (!isNameServer)
		{
			System.err.println("RMI: Binding to name service ...");
			try
			{
				// The URL has no port, so the lookup goes to the default registry port on
				// nameHost. NotBoundException there means no server ran start() with isNameServer
				// set.
				IRmiNameService nameService = (IRmiNameService)java.rmi.Naming.lookup("rmi://" + nameHost + "/NameService");	
			
				nameService.bind(location, this);
			}
			catch(java.rmi.NotBoundException NBE)
			{
				throw new RemoteException(": Can't find name server. \nTo set this host as the name server, run the Application Server with the -name switch.");
			}
		}
		else
		{
			// Binding as "NameService" makes this instance the one that non-name servers find
			// through the lookup above.
			java.rmi.Naming.rebind(getBaseURL() + "NameService", this);
		}

		System.err.println("RMI: Application Server Ready in " + GXutil.getHost(nameHost) + ":" + nameHostPort);
	}


	/**
	 * Shared by bind and lookup. Hashtable rejects null keys and values, a repeated name replaces
	 * the earlier object, and an unknown name looks up to null.
	 */
	private java.util.Hashtable names = new java.util.Hashtable();

	public void bind(String name, java.rmi.Remote object)
		throws java.rmi.RemoteException
	{
		names.put(name, object);
	}

	public java.rmi.Remote lookup(String name)
		throws java.rmi.RemoteException
	{
		return (java.rmi.Remote)names.get(name);
	}

	public IGXRmiRemote getRemoteProcedure(String name, int handle)
		throws java.rmi.RemoteException, GXRmiApplicationServerException
	{
		try
		{
			// Each call exports a new remote object around the wrapper from appServer. Any
			// exception, including a failed export, loses its stack and keeps only its message.
			return new GXRmiRemoteProcedure(appServer.getRemoteProcedure(name, handle));
		}
		catch (Exception E)
		{
			throw new GXRmiApplicationServerException("Error creating remote object \n" + E.getMessage());
		}
	}

	public byte[] getRemoteProcedureExecute(String name, int handle, byte[] parms)
		throws java.rmi.RemoteException, GXRmiApplicationServerException
	{
		try
		{
			// Creates and executes in one round trip, so failures inside execute are also reported
			// as "Error creating remote object".
			return new GXRmiRemoteProcedure(appServer.getRemoteProcedure(name, handle)).execute(parms);
		}
		catch (Exception E)
		{
			throw new GXRmiApplicationServerException("Error creating remote object \n" + E.getMessage());
		}
	}

	public IRmiDataStoreProvider getDataStoreProvider(String name, int handle)
		throws java.rmi.RemoteException, GXRmiApplicationServerException
	{
		try
		{
			return new RmiDataStoreProvider(appServer.getDataStoreProvider(name, handle));
		}
		catch (Exception E)
		{
			throw new GXRmiApplicationServerException("getDataStoreProvider: Error creating remote object \n" + E.getMessage());
		}
	}

	public int getNewHandle(String nameSpace, boolean autoDisconnect)
		throws java.rmi.RemoteException
	{
		String ip = "";
		try
		{
			// getClientHost throws ServerNotActiveException when the call did not arrive through
			// RMI, such as a local call. The ip then stays empty.
			ip = RemoteServer.getClientHost();
		}
		catch(ServerNotActiveException E)
		{
		}
		return appServer.getNewHandle(nameSpace, 1, ip, autoDisconnect);
	}

	public void connect(int portSession, String databaseName, String user, String password)
		throws java.rmi.RemoteException, GXRmiApplicationServerException
	{
		try
		{
			appServer.connect(portSession, databaseName, user, password);
		}
		catch (GXDBException e)
		{
			throw new GXRmiApplicationServerException("connect()\n" + e.getMessage());
		}
	}

	public void connect(int portSession, String databaseName)
		throws java.rmi.RemoteException , GXRmiApplicationServerException
	{
		try
		{
			appServer.connect(portSession, databaseName);
		}
		catch (GXDBException e)
		{
			throw new GXRmiApplicationServerException("connect()\n" + e.getMessage());
		}
	}

	/**
	 * disconnect, keepAlive and the locale and property calls forward without translating
	 * exceptions, so unchecked failures reach the caller unchanged.
	 */
	public void disconnect(int portSession)
		throws java.rmi.RemoteException
	{
		appServer.disconnect(portSession);
	}

	public void commit(int portSession, String databaseName)
		throws java.rmi.RemoteException, GXRmiApplicationServerException
	{
		try
		{
			appServer.commit(portSession, databaseName);
		}
		catch (GXDBException e)
		{
			throw new GXRmiApplicationServerException("commit()\n" + e.getMessage());
		}
	}

	public void rollback(int portSession, String databaseName)
		throws java.rmi.RemoteException, GXRmiApplicationServerException
	{
		try
		{
			appServer.rollback(portSession, databaseName);
		}
		catch (GXDBException e)
		{
			throw new GXRmiApplicationServerException("rollback()\n" + e.getMessage());
		}
	}

	public void keepAlive(int portSession)
	{
		appServer.keepAlive(portSession);
	}

	public long getServerDateTime(int portSession, String databaseName)
		throws GXRmiApplicationServerException
	{
		try
		{
			return appServer.getServerDateTime(portSession, databaseName);
		}
		catch (GXDBException e)
		{
			throw new GXRmiApplicationServerException("getServerDateTime()" + e.getMessage());
		}
	}

	public String getDBUser(int portSession, String databaseName)
		throws GXRmiApplicationServerException
	{
		try
		{
			return appServer.getDBUser(portSession, databaseName);
		}
		catch (GXDBException e)
		{
			throw new GXRmiApplicationServerException("getDBUser()" + e.getMessage());
		}
	}

	public void setLocaleInfo(int portSession, byte[] data)
	{
		appServer.setLocaleInfo(portSession, data);
	}

	public void setProperties(int portSession, byte[] data)
	{
		appServer.setProperties(portSession, data);
	}

	public byte[] getProperties(int portSession)
		{
		return appServer.getProperties(portSession);
	}


	public String getProperty(int portSession, String name)
	{
		return appServer.getProperty(portSession, name);
	}

}
