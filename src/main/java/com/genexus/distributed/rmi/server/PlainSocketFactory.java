package com.genexus.distributed.rmi.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * The factory of plain sockets that GXSocketFactory hands on to when no other one is installed.
 */
class PlainSocketFactory extends RMISocketFactory
{
	/**
	 * Ordinary sockets with no extra layer. Port 0 lets the system pick a free port.
	 */
	public ServerSocket createServerSocket(int port) throws IOException
	{
		return new ServerSocket(port);
	}

	public Socket createSocket(String host, int port) throws IOException
	{
		return new Socket(host, port);
	}
}
