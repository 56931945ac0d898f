/*
 * Administration listener for the application server. run binds a server socket on the loopback
 * address and serves one connection at a time. Each connection carries one int command and its
 * arguments, and any reply is written with DataOutputStream encoding. Commands list namespaces,
 * data sources, pools and users, inspect or drop pooled connections, disconnect users, or call
 * stopServer and restartServer through the IApplicationServerContext. Variable-length lists end in
 * a sentinel: a marker string for string lists and -1 for int lists.
 */
package com.genexus.distributed;

import com.genexus.ApplicationServer;
import com.genexus.IApplicationServerContext;
import com.genexus.ModelContext;
import com.genexus.ServerPreferences;
import com.genexus.db.DBConnectionManager;
import com.genexus.db.Namespace;
import com.genexus.db.ServerConnectionManager;
import com.genexus.db.ServerUserInformation;
import com.genexus.db.driver.ConnectionPool;
import com.genexus.db.driver.GXConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class ServerAdmin implements Runnable, AdminConstants
{

	private ServerSocket ss;
	private int port;
	/**
	 * Checked only after each connection finishes, so the loop ends after the connection that
	 * carried command 1.
	 */
	private boolean shutDown = false;
	/**
	 * Stays null with the port-only constructor until setApplicationServerContext is called;
	 * commands 1 and 5 depend on it.
	 */
	private IApplicationServerContext context;
	private ModelContext modelContext = new ModelContext(ApplicationServer.class);

	public ServerAdmin(IApplicationServerContext context)
	{
		// The port comes from the server preferences of the ApplicationServer class.
		this.port = ServerPreferences.getInstance(ApplicationServer.class).getRemoteAdminPort();
		this.context = context;
	}

	public ServerAdmin(int port)
	{
		this.port = port;
	}

	public void setApplicationServerContext(IApplicationServerContext context)
	{
		this.context = context;
	}


	public void run()
	{
		try
		{
			// commands are taken from this machine only: the listener asks for no password
			ss = new ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress());
			// accept blocks and each connection is fully served before the next is taken, so
			// clients are handled one after another.
			while (!shutDown)
			{
				Socket s = ss.accept();
				// The socket is closed even when a command throws, and the exception is only
				// logged, so one bad request does not stop the listener.
				try (s)
				{
					mainLevel(s);
				} catch (Exception e)
				{
					e.printStackTrace();
					System.err.println("ServerAdmin: " + e.getMessage());
				}
			}
			try
			{
				ss.close();
				ss = null;
			} catch (Throwable t)
			{
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			// If binding fails, the listener thread ends here without retrying.
			System.err.println("Can't load server administration listener on port " + port + " :" + e + e.getMessage());
		}
	}

	private void writeEnumerationStrings(Enumeration en, DataOutputStream output) throws IOException
	{
		while (en.hasMoreElements())
		{
			output.writeUTF((String) en.nextElement());
		}
		// Readers stop at this marker string, so an element equal to it would end the list early
		// on the reading side.
		output.writeUTF("_^_;_<_");
	}

	private void writeEnumerationInt(Enumeration en, DataOutputStream output) throws IOException
	{
		while (en.hasMoreElements())
		{
			output.writeInt( ((Integer)en.nextElement()).intValue());
		}
		// -1 marks the end of the list.
		output.writeInt(-1);
	}

	private void writeEnumerationConnections(Enumeration en, DataOutputStream output) throws IOException
	{
		while (en.hasMoreElements())
		{
			output.writeInt(((GXConnection)en.nextElement()).getId());
		}
		output.writeInt(-1);
	}

	private Namespace getNamespace(String name)
	{
		return Namespace.getNamespace(name);
	}

	/**
	 * Arguments are read in the order the wire protocol sends them. Nothing is written for
	 * commands that have no result.
	 */
	private synchronized void mainLevel(Socket s) throws IOException
	{
		// Disables Nagle buffering so the short replies go out without delay.
		s.setTcpNoDelay(true);
		int command;
		DataInputStream input = new DataInputStream(s.getInputStream());
		DataOutputStream output = new DataOutputStream(s.getOutputStream());
		String ns, ds, us;

		command = input.readInt();
		switch (command)
		{
			// Command 0 does nothing and writes nothing; the connection is simply closed.
			case 0:
				break;
			case 1:
				mainShutdown();
				break;
			case 3:
				writeEnumerationStrings(Namespace.getNamespaceList(), output);
				break;
			case 5:
				mainRestart();
				break;
			case 6:
				output.writeInt(getServerTotal());
				break;
			case 102:
				ns = input.readUTF();
				writeEnumerationStrings(getNamespace(ns).getDataSourcesNames(), output);
				break;
			case 105:
                // Command 105 resets the named namespace and sends no reply.
                getNamespace(input.readUTF()).reset();
				break;
			case 106:
			{
                ns = input.readUTF();
                // For each user in the namespace this writes the handle, IP, connection time, idle
                // milliseconds and protocol byte, and then a final -1. For example, a user whose
                // timestamp is 5000 ms old reports an idle value of 5000.
                for(Enumeration en = DBConnectionManager.getInstance().getServerConnections();en.hasMoreElements();)
                {
                    ServerUserInformation userInfo = (ServerUserInformation)en.nextElement();
                    if(userInfo.getNamespace().getName().equals(ns))
                    {
                        output.writeInt(userInfo.getHandle());
                        output.writeUTF(userInfo.getIP());
                        output.writeLong(userInfo.getConnectionTime());
                        output.writeLong(System.currentTimeMillis() - userInfo.getTimestamp());
                        output.writeByte(userInfo.getProtocol());
                    }
                }
                output.writeInt(-1);
				break;
			}
			case 202:
				output.writeUTF(ServerConnectionManager.getInstance().getUserInformation(input.readInt()).getIP());
				break;
			case 203:
				output.writeLong(ServerConnectionManager.getInstance().getUserInformation(input.readInt()).getConnectionTime());
				break;
			case 204:
				// Sends idle time rather than the raw timestamp: the current time minus the user's
				// last timestamp.
				output.writeLong(System.currentTimeMillis() - ServerConnectionManager.getInstance().getUserInformation(input.readInt()).getTimestamp());
				break;
			case 205:
				output.writeByte(ServerConnectionManager.getInstance().getUserInformation(input.readInt()).getProtocol());
				break;
			case 206:
				ServerConnectionManager.getInstance().disconnect(input.readInt());
				break;
			case 305:
				writeEnumerationStrings(getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getROPools(), output);
				break;
			case 306:
				writeEnumerationStrings(getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getRWPools(), output);
				break;
			case 401:
				// Java evaluates the chain from left to right, so the client has to send
				// namespace, data source, pool name and connection id in that order.
				output.writeBoolean(getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getRWConnectionPool(input.readUTF()).getConnectionById(input.readInt()).getPoolState().isRWAvailable());
				break;
			case 402:
				output.writeInt(getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getRWConnectionPool(input.readUTF()).getConnectionById(input.readInt()).getHandle());
				break;
			case 403:
			{
				try
				{
					// A SQLException is only logged. No reply is written either way, so the client
					// can't tell success from failure.
					getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getRWConnectionPool(input.readUTF()).dropConnectionById(input.readInt());
				} catch (SQLException e)
				{
					System.err.println("ServerAdmin: " + e.getMessage());
				}
				break;
			}
			case 404:
				output.writeBoolean(getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getRWConnectionPool(input.readUTF()).getConnectionById(input.readInt()).getLocked());
				break;
			case 405:
			{
				long time = getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getRWConnectionPool(input.readUTF()).getConnectionById(input.readInt()).getAssignTime();
				// An assign time of 0 is sent as 0. Any other value is sent as elapsed
				// milliseconds; for example, an assign time of 1000 and a current time of 4000
				// sends 3000.
				if (time == 0)
					output.writeLong(time);
				else
					output.writeLong(System.currentTimeMillis() - time);
				break;
			}
			case 501:
				output.writeInt(getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getROConnectionPool(input.readUTF()).getConnectionById(input.readInt()).getOpenCursors());
				break;
			case 502:
			{
				try
				{
					getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getROConnectionPool(input.readUTF()).dropConnectionById(input.readInt());
				} catch (SQLException e)
				{
					System.err.println("ServerAdmin: " + e.getMessage());
				}
				break;
			}
			case 503:
				output.writeInt(getNamespace(input.readUTF()).getDataSource(input.readUTF()).getConnectionPool().getROConnectionPool(input.readUTF()).getConnectionById(input.readInt()).getPoolState().getUserCount());
				break;
			case 602:
			{
                ns = input.readUTF();
                ds = input.readUTF();
                us = input.readUTF();
				// When there is no such read-only pool, only the -1 terminator is sent, so the
				// reader sees an empty list.
				if (getNamespace(ns).getDataSource(ds).getConnectionPool().getROConnectionPool(us) == null)
					writeEnumerationConnections(new Vector().elements(), output);
				else
					writeEnumerationConnections(getNamespace(ns).getDataSource(ds).getConnectionPool().getROConnectionPool(us).getConnections(), output);
				break;
			}
            case 702:
			{
                ns = input.readUTF();
                ds = input.readUTF();
                us = input.readUTF();
                ConnectionPool pool = getNamespace(ns).getDataSource(ds).getConnectionPool().getRWConnectionPool(us);
                if (pool != null)
                    writeEnumerationConnections(pool.getConnections(), output);
                else
                    writeEnumerationConnections(new Vector().elements(), output);
                break;
			}
            default:
                // An unknown command gets no reply; the client only sees the connection close.
                System.err.println("Unrecognized command " + command);
				break;
		}
		// The try-with-resources in run closes the socket again afterwards, and closing an already
		// closed Socket has no effect.
		s.close();
	}

	private void mainShutdown()
	{
		context.stopServer();
		// The flag is set only after stopServer returns. If no context is set, the call throws,
		// run logs the error and the flag stays false.
		shutDown = true;
	}

	private void mainRestart()
	{
		context.restartServer();
	}

	public int getServerTotal()
	{
		int count = 0;
		// Counts every server connection across all namespaces, from the same enumeration that
		// command 106 filters.
		for (Enumeration en = DBConnectionManager.getInstance().getServerConnections(); en.hasMoreElements();)
		{
			en.nextElement();
			count++;
		}
		return count;
	}


}
