/*
 * Sets up an RMI socket factory that fills in a port for server sockets that ask for port 0 and
 * leaves client sockets as they are. install registers it JVM-wide, and the constructor chains to
 * whichever factory was set before, falling back to PlainSocketFactory.
 */
package com.genexus.distributed.rmi.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

public class GXSocketFactory extends RMISocketFactory
{
	public static void install(int port)throws java.io.IOException
	{
		RMISocketFactory.setSocketFactory(new GXSocketFactory(port));
	}

	private int defaultPort;
	private RMISocketFactory nextFactory;

	protected GXSocketFactory(int port)
	{
		super();
		defaultPort = port;
		//obtain default socket factory.
		nextFactory = RMISocketFactory.getSocketFactory();
		// RMISocketFactory.getSocketFactory returns null when no factory has been set, so the
		// first install always chains to PlainSocketFactory.
		if (nextFactory==null)
			nextFactory = new PlainSocketFactory();
	}

	public ServerSocket createServerSocket(int port)throws IOException
	{
		// Port 0 would normally mean any free port; here it is replaced by the fixed port, so
		// after install(8000) a request for port 0 listens on 8000.
		return nextFactory.createServerSocket(port==0 ? defaultPort : port);
	}

    public Socket createSocket(String host, int port)throws IOException
	{
		return nextFactory.createSocket(host,port);
	}
}
