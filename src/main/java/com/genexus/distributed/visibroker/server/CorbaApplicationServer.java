/*
 * Serves a GXApplicationServer to remote clients through a CORBA ORB. start() creates the
 * application server and initializes it for the configured location. It then builds a persistent
 * child POA with by-instance bind support, activates this object under an id made from a fixed
 * prefix and the server name, and blocks while serving requests. Each remote operation forwards to
 * appServer, keyed by the client's remote handle, and rethrows server-side failures as
 * GXCorbaApplicationServerException carrying the original message. Procedure and data store
 * lookups return new servants registered on the default POA, and stop() relies on a context
 * supplied earlier through setContext().
 */
package com.genexus.distributed.visibroker.server;

import com.genexus.Application;
import com.genexus.GXDBException;
import com.genexus.IApplicationServerContext;
import com.genexus.distributed.GXApplicationServer;
import com.genexus.distributed.IStartableApplicationServer;
import com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException;
import com.genexus.distributed.visibroker.interfaces.ICorbaApplicationServerSolisPOA;
import com.genexus.distributed.visibroker.interfaces.ICorbaDataStoreProvider;
import com.genexus.distributed.visibroker.interfaces.ICorbaDataStoreProviderHelper;
import com.genexus.distributed.visibroker.interfaces.IGXRemoteCorba;
import com.genexus.distributed.visibroker.interfaces.IGXRemoteCorbaHelper;
import com.inprise.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.inprise.vbroker.PortableServerExt.BindSupportPolicyValueHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class CorbaApplicationServer extends ICorbaApplicationServerSolisPOA implements IStartableApplicationServer
{
	/**
	 * Receives every forwarded call. The no-argument constructor or start() creates it, so with
	 * the two-argument constructor it stays null until start() runs.
	 */
	private GXApplicationServer appServer;
	
	private String location;
	private String name;
	/**
	 * Supplied by setContext(). stop() delegates to it, so setContext must be called before
	 * stop().
	 */
	private IApplicationServerContext context;

	/**
	 * Uses the fixed location "remotegxdb" and creates and initializes the application server at
	 * once. The name field stays null.
	 */
	public CorbaApplicationServer()
	{
		location = "remotegxdb";
		appServer = new GXApplicationServer((byte) 2);
		GXApplicationServer.init(location);
	}

	/**
	 * Only records location and name; start() builds and initializes the application server later.
	 */
	public CorbaApplicationServer(String location, String name)
	{
		this.location = location;
		this.name = name;
	}

	public void setContext(IApplicationServerContext context)
	{
		this.context = context;
	}

	public void stop()
	{
		context.stopServer();
	}

	public void start() throws Exception
	{
		// The application server is created and initialized before the ORB exists, so it is ready
		// before orb.run() starts dispatching requests.
		appServer = new GXApplicationServer((byte) 2);
		GXApplicationServer.init(location);

		System.err.println("VISIBROKER: Initializing ORB...");
		// No command-line arguments are passed, so the ORB is configured only from
		// Application.getORBProperties().
		ORB orb = ORB.init(new String[0], Application.getORBProperties());

		POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));

		Any any = orb.create_any();
		// create_policy takes its value as an Any, so the BY_INSTANCE setting is wrapped in one
		// here.
		BindSupportPolicyValueHelper.insert(any, BindSupportPolicyValue.BY_INSTANCE);

		// VisiBroker bind support policy type
		Policy bsPolicy = orb.create_policy(1447645953, any);

		// A PERSISTENT lifespan keeps object references issued by this POA valid after the server
		// process restarts, as long as the POA name and object id stay the same.
		final Policy[] policies = { rootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT), bsPolicy };
		// The child POA shares the root POA's manager, so activating that manager below also opens
		// this POA to requests.
		final POA myPOA = rootPOA.create_POA("gx_75_poa", rootPOA.the_POAManager(), policies);

		// Create a servant object for this server.
		final CorbaApplicationServer server = this;

		// Activate the servant with the defined PersistenceMode policy set
		// on this POA.
		System.err.println("VISIBROKER: Activating GenexusAppServer75." + name + " ...");

		// This is the object id clients resolve. For name "main" it is the bytes of
		// "GenexusAppServer75.main", encoded with the platform default charset.
		final byte[] managerId = ("GenexusAppServer75." + name).getBytes();
		myPOA.activate_object_with_id(managerId, server);

		// Start the ORB and wait for incoming requests
		rootPOA.the_POAManager().activate();
		System.err.println("VISIBROKER: Application Server Ready!");
		
		// Blocks the calling thread until the ORB shuts down, so start() does not return while the
		// server is serving.
		orb.run();

	}

	/**
	 * Wraps the procedure found for objectName and remoteHandle in a new servant, which
	 * servant_to_reference activates on this servant's default POA, and returns the narrowed
	 * reference. Any exception, including a failed lookup, is rethrown with the object name and
	 * its message.
	 */
	public IGXRemoteCorba getRemoteProcedure(String objectName, int remoteHandle) throws GXCorbaApplicationServerException
	{
		try
		{
			return IGXRemoteCorbaHelper.narrow(_default_POA().servant_to_reference(new GXCorbaRemoteProcedure(
					appServer.getRemoteProcedure(objectName, remoteHandle), remoteHandle)));
		}
		catch (Exception e)
		{
			throw new GXCorbaApplicationServerException("Error creating remote object " + objectName + "\n" + e.getMessage());
		}
	}

	/**
	 * Looks up and runs the procedure in one call and returns the result bytes directly, without
	 * registering a servant or handing out a reference.
	 */
	public byte[] getRemoteProcedureExecute(String objectName, int remoteHandle, byte[] parms) throws GXCorbaApplicationServerException
	{
		try
		{
			return new GXCorbaRemoteProcedure(appServer.getRemoteProcedure(objectName, remoteHandle), remoteHandle).execute(parms);
		}
		catch (Exception e)
		{
			throw new GXCorbaApplicationServerException("Error creating remote object " + objectName + "\n" + e.getMessage());
		}

	}

	/**
	 * Follows the same pattern as getRemoteProcedure, but the new servant wraps the data store
	 * provider for objectName and remoteHandle.
	 */
	public ICorbaDataStoreProvider getDataStoreProvider(String objectName, int remoteHandle) throws GXCorbaApplicationServerException
	{
		try
		{
			return ICorbaDataStoreProviderHelper
					.narrow(_default_POA().servant_to_reference(new CorbaDataStoreProvider(appServer.getDataStoreProvider(objectName, remoteHandle))));
		}
		catch (Exception e)
		{
			throw new GXCorbaApplicationServerException("Error creating remote object " + objectName + "\n" + e.getMessage());
		}
	}

	public int getNewHandle(String nameSpace, boolean autoDisconnect)
	{
		// A garbage collection is requested before every new handle is issued.
		System.gc();
		return appServer.getNewHandle(nameSpace, 2, "", autoDisconnect);
	}

	public void connect(int remoteHandle, String dataStoreId, String providerParameters, String userInfo) throws GXCorbaApplicationServerException
	{
		try
		{
			appServer.connect(remoteHandle, dataStoreId, providerParameters, userInfo);
		}
		catch (GXDBException e)
		{
			throw new GXCorbaApplicationServerException("connect()\n" + e.getMessage());
		}
	}

	/**
	 * Uses the two-argument overload, which takes no provider parameters or user info. Failures
	 * get the same "connect()" prefix as connect.
	 */
	public void connect2(int remoteHandle, String dataStoreId) throws GXCorbaApplicationServerException
	{
		try
		{
			appServer.connect(remoteHandle, dataStoreId);
		}
		catch (GXDBException e)
		{
			throw new GXCorbaApplicationServerException("connect()\n" + e.getMessage());
		}
	}

	public void disconnect(int remoteHandle)
	{
		appServer.disconnect(remoteHandle);
	}

	public void commit(int remoteHandle, String datastore_id) throws GXCorbaApplicationServerException
	{
		try
		{
			appServer.commit(remoteHandle, datastore_id);
		}
		catch (GXDBException e)
		{
			throw new GXCorbaApplicationServerException("commit()\n" + e.getMessage());
		}
	}

	public void rollback(int remoteHandle, String datastore_id) throws GXCorbaApplicationServerException
	{
		try
		{
			appServer.rollback(remoteHandle, datastore_id);
		}
		catch (GXDBException e)
		{
			throw new GXCorbaApplicationServerException("rollback()\n" + e.getMessage());
		}
	}

	public void keepAlive(int remoteHandle)
	{
		appServer.keepAlive(remoteHandle);
	}

	public String getDBUser(int remoteHandle, String datastore_id) throws GXCorbaApplicationServerException
	{
		try
		{
			return appServer.getDBUser(remoteHandle, datastore_id);
		}
		catch (GXDBException e)
		{
			throw new GXCorbaApplicationServerException("getDBUser()" + e.getMessage());
		}
	}

	public long getServerDateTime(int remoteHandle, String datastore_id) throws GXCorbaApplicationServerException
	{
		try
		{
			return appServer.getServerDateTime(remoteHandle, datastore_id);
		}
		catch (GXDBException e)
		{
			throw new GXCorbaApplicationServerException("getServerDateTime()" + e.getMessage());
		}
	}

	/**
	 * Locale info and properties travel as opaque byte arrays and are passed to appServer
	 * unchanged.
	 */
	public void setLocaleInfo(int remoteHandle, byte[] localeInfo)
	{
		appServer.setLocaleInfo(remoteHandle, localeInfo);
	}

	public void setProperties(int remoteHandle, byte[] properties)
	{
		appServer.setProperties(remoteHandle, properties);
	}

	public byte[] getProperties(int remoteHandle)
	{
		return appServer.getProperties(remoteHandle);
	}

	public String getProperty(int remoteHandle, String name)
	{
		return appServer.getProperty(remoteHandle, name);
	}
}
