package com.genexus;

import com.genexus.db.DBConnectionManager;
import com.genexus.db.Namespace;
import com.genexus.db.ServerConnectionManager;
import com.genexus.db.ServerUserInformation;
import com.genexus.distributed.IStartableApplicationServer;
import com.genexus.distributed.ServerAdmin;
import com.genexus.distributed.rmi.server.GXSocketFactory;
import com.genexus.distributed.rmi.server.RmiApplicationServer;
import com.genexus.util.IniFile;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The application server of the runtime: it holds the server's settings, and starts the servers
 * that its configuration file enables.
 */
public class ApplicationServer
{
	/**
	 * Static: shutDown stops the servers that every ApplicationServer object started.
	 */
	private static Vector servers = new Vector();

	private String cfgFile;

	public ApplicationServer(String cfgFile)
	{
		this.cfgFile = cfgFile;
	}

	public static void setServerPreferences(ServerPreferences preferences)
	{
		ServerPreferences.instance = preferences;
	}

	/**
	 * Starts each server the settings enable, each on its own thread, with the given context,
	 * and the remote administration listener when it is enabled.
	 */
	public void startServers(IApplicationServerContext context)
	{
		try
		{
			ServerPreferences.setFileName(cfgFile);
			IniFile iniFile = ConfigFileFinder.getConfigFile(null, cfgFile, null);
			ServerPreferences props = new ServerPreferences(iniFile);
			// Installed before the namespaces and servers are created, so any of them that read
			// ServerPreferences see this file's values.
			setServerPreferences(props);
			Namespace.createNamespaces(iniFile);

			if (props.getRMIEnabled())
			{
				// With port 0 no socket factory is installed.
				if (props.getRMIObjectPort() != 0)
					GXSocketFactory.install(props.getRMIObjectPort());
				startServer(new RmiApplicationServer(props.getLocation(), props.getNAME_HOST(), props.getIsNameServer()), context);
			}
			if (props.getCORBAEnabled())
				startServer(new com.genexus.distributed.corba.server.CorbaApplicationServer(props.getLocation()), context);
			if (props.getVisiBrokerEnabled())
				startServer(new com.genexus.distributed.visibroker.server.CorbaApplicationServer(props.getLocation(), props.getCORBA_SERVER_NAME()), context);
			if (props.getRemoteAdminEnabled())
				new Thread(new ServerAdmin(context), "ServerAdmin").start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Starts the server on its own thread, with the given context: some servers' start blocks.
	 */
	private static void startServer(final IStartableApplicationServer server, IApplicationServerContext context)
	{
		server.setContext(context);
		// Listed before its thread runs, so shutDown reaches a server whose start has not returned
		// yet.
		servers.addElement(server);
		new Thread(server.getClass().getName())
		{
			public void run()
			{
				try
				{
					server.start();
				}
				catch (Exception e)
				{
					// A failed start is only printed, and the server stays in the list.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Stops the servers that startServers started: they take no more calls, the handles are
	 * disconnected and the namespaces' connections closed.
	 */
	public static void shutDown()
	{
		for (Enumeration en = servers.elements(); en.hasMoreElements();)
		{
			Object server = en.nextElement();
			System.err.println("Stopping " + server.getClass().getName());
			try
			{
				// One server may be of several of these kinds, and each stop that applies runs.
				if (server instanceof java.rmi.Remote)
					java.rmi.server.UnicastRemoteObject.unexportObject((java.rmi.Remote) server, true);
				if (server instanceof org.omg.PortableServer.Servant)
					((org.omg.PortableServer.Servant) server)._orb().shutdown(false);
				if (server instanceof org.omg.CORBA.portable.ObjectImpl)
					((org.omg.CORBA.portable.ObjectImpl) server)._orb().disconnect((org.omg.CORBA.Object) server);
			}
			catch (java.rmi.NoSuchObjectException e)
			{
			}
		}
		// The servers stop taking calls before their connections are disconnected and the
		// namespaces closed.
		servers.removeAllElements();
		for (Enumeration en = DBConnectionManager.getInstance().getServerConnections(); en.hasMoreElements();)
			ServerConnectionManager.getInstance().disconnect(((ServerUserInformation) en.nextElement()).getHandle());
		for (Enumeration en = Namespace.getNamespaceList(); en.hasMoreElements();)
			Namespace.getNamespace((String) en.nextElement()).cleanup();
		Application.cleanupElements();
	}
}
