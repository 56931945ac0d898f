/*
 * Exposes a GXApplicationServer over CORBA. start creates and initializes that server for the
 * location, connects this object to an ORB built from Application.getORBProperties, and binds it
 * in the Naming Service. It then blocks the calling thread for good. The other methods forward
 * each call to appServer by remote handle; where they catch failures, they rethrow them as
 * GXCorbaApplicationServerException with the operation or object name and the message. stop needs
 * setContext to have been called first.
 */
package com.genexus.distributed.corba.server;

import com.genexus.Application;
import com.genexus.GXDBException;
import com.genexus.IApplicationServerContext;
import com.genexus.distributed.GXApplicationServer;
import com.genexus.distributed.IStartableApplicationServer;
import com.genexus.distributed.corba.interfaces.GXCorbaApplicationServerException;
import com.genexus.distributed.corba.interfaces.ICorbaDataStoreProvider;
import com.genexus.distributed.corba.interfaces.IGXRemoteCorba;
import com.genexus.distributed.corba.interfaces._ICorbaApplicationServerSolisImplBase;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

public class CorbaApplicationServer
		extends _ICorbaApplicationServerSolisImplBase implements
		IStartableApplicationServer {

	private GXApplicationServer appServer;
	/**
	 * Default used unless the String constructor replaces it; it becomes the id of the Naming
	 * Service entry.
	 */
	private String location = "remotegxdb";
	private com.genexus.IApplicationServerContext context;

	public CorbaApplicationServer() {
		// start builds and initializes another instance, so this one is replaced once the server
		// starts.
		appServer = new GXApplicationServer(
			(byte) 2);
		GXApplicationServer.init(location);
	}

	/**
	 * appServer stays null here until start runs, so forwarded calls made before start throw
	 * NullPointerException.
	 */
	public CorbaApplicationServer(String location) {
		this.location = location;
	}

	public void setContext(com.genexus.IApplicationServerContext context) {
		this.context = context;
	}

	public void stop() {
		// Throws NullPointerException if setContext was never called.
		context.stopServer();
	}

	public void start() throws Exception {
		appServer = new GXApplicationServer((byte) 2);
		GXApplicationServer.init(location);

		System.err.println("CORBA: Initializing ORB...");
		ORB orb = ORB.init((String[]) null, Application.getORBProperties());

		System.err.println("CORBA: Connecting solver to ORB...");
		CorbaApplicationServer solver = this;
		// Registers this servant with the ORB so the reference bound below can be invoked
		// remotely.
		orb.connect(solver);

		System.err.println("CORBA: Getting reference to Naming Service...");
		org.omg.CORBA.Object ncObj = null;
		try {
			// InvalidName means the ORB has no NameService initial reference; it is logged and
			// rethrown so start fails.
			ncObj = orb.resolve_initial_references("NameService");
		} catch (InvalidName e) {
			System.err.println("Exception InvalidName");
			throw e;
		}

		System.err.println("CORBA: Got reference to Naming Service.");
		NamingContext ncRef = NamingContextHelper.narrow(ncObj);

		System.err
				.println("CORBA: Registering Server with Naming Service... :"
						+ location + "/GXApplicationServerSolis");
		// With the default location the id is "remotegxdb/GXApplicationServerSolis" and the kind
		// is "appserver".
		NameComponent comp = new NameComponent(location
				+ "/GXApplicationServerSolis", "appserver");
		NameComponent[] path =
		{ comp };
		try {
			// rebind replaces any existing binding under this name instead of failing, so a
			// restarted server takes over the entry.
			ncRef.rebind(path, solver);
		} catch (Exception e) {
			System.err.println("Exception notFound ");
			throw e;
		}

		System.err.println("CORBA: Application Server Ready!");

		//Keep application active
		Object dummySync = new Object();
		try {
			// Nothing ever notifies this object, so start does not return and the server stays up;
			// an interrupt ends the wait, the exception is swallowed and start returns normally.
			synchronized (dummySync) {
				dummySync.wait();
			}
		} catch (Exception e) {
		}
	}

	public IGXRemoteCorba getRemoteProcedure(String name, int remoteHandle)
		throws GXCorbaApplicationServerException {
		try {
			IGXRemoteCorba remoteProcedure =
				new GXCorbaRemoteProcedure(
					appServer.getRemoteProcedure(name, remoteHandle));
			// The wrapper is connected to this servant's own ORB so the returned reference can be
			// called by the client.
			_orb().connect(remoteProcedure);
			return remoteProcedure;
		} catch (Exception e) {
			throw new GXCorbaApplicationServerException(
				"Error creating remote object " + name + "\n" + e.getMessage());
		}
	}

	public ICorbaDataStoreProvider getDataStoreProvider(
			String name,
			int remoteHandle)
		throws GXCorbaApplicationServerException {
		try {
			// Any exception, not only GXDBException, becomes a GXCorbaApplicationServerException
			// holding the name and message.
			return new CorbaDataStoreProvider(
				appServer.getDataStoreProvider(name, remoteHandle));
		} catch (Exception e) {
			throw new GXCorbaApplicationServerException(
				"Error creating remote object " + name + "\n" + e.getMessage());
		}
	}

	public int getNewHandle(String nameSpace, boolean reuse) {
		// The caller's namespace and reuse flag are passed with a fixed 2 and an empty string.
		return appServer.getNewHandle(
			nameSpace,
			2,
			"",
			reuse);

	}

	public void connect(int remoteHandle, String server, String user, String pwd)
		throws GXCorbaApplicationServerException {
		try {
			appServer.connect(remoteHandle, server, user, pwd);
		} catch (GXDBException gxe) {
			throw new GXCorbaApplicationServerException(
				"connect()\n" + gxe.getMessage());
		}
	}

	public void connect2(int remoteHandle, String datastore)
		throws GXCorbaApplicationServerException {
		try {
			// Uses a datastore name instead of server credentials; failures still report
			// "connect()".
			appServer.connect(remoteHandle, datastore);
		} catch (GXDBException gxe) {
			throw new GXCorbaApplicationServerException(
				"connect()\n" + gxe.getMessage());
		}

	}

	public void disconnect(int remoteHandle) {
		appServer.disconnect(remoteHandle);
	}

	public void commit(int remoteHandle, String dataSourceName)
		throws GXCorbaApplicationServerException {
		try {
			appServer.commit(remoteHandle, dataSourceName);
		} catch (GXDBException gxe) {
			throw new GXCorbaApplicationServerException(
				"commit()\n" + gxe.getMessage());
		}
	}

	public void rollback(int remoteHandle, String dataSourceName)
		throws GXCorbaApplicationServerException {
		try {
			appServer.rollback(remoteHandle, dataSourceName);
		} catch (GXDBException gxe) {
			throw new GXCorbaApplicationServerException(
				"rollback()\n" + gxe.getMessage());
		}
	}

	public void keepAlive(int remoteHandle) {
		appServer.keepAlive(remoteHandle);
	}

	public String getDBUser(int remoteHandle, String dataSourceName)
		throws GXCorbaApplicationServerException {
		try {
			return appServer.getDBUser(remoteHandle, dataSourceName);
		} catch (GXDBException gxe) {
			throw new GXCorbaApplicationServerException(
				"getDBUser()" + gxe.getMessage());
		}
	}

	public long getServerDateTime(int remoteHandle, String datastore)
		throws GXCorbaApplicationServerException {
		try {
			return appServer.getServerDateTime(remoteHandle, datastore);
		} catch (GXDBException gxe) {
			throw new GXCorbaApplicationServerException(
				"getServerDateTime()" + gxe.getMessage());
		}
	}

	public void setLocaleInfo(int remoteHandle, byte[] localeInfo) {
		appServer.setLocaleInfo(remoteHandle, localeInfo);
	}

	public void setProperties(int remoteHandle, byte[] properties) {
		appServer.setProperties(remoteHandle, properties);
	}

	public byte[] getProperties(int remoteHandle) {
		return appServer.getProperties(remoteHandle);
	}

	public String getProperty(int remoteHandle, String findMe) {
		return appServer.getProperty(remoteHandle, findMe);
	}

}
