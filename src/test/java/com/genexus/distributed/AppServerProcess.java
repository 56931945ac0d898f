package com.genexus.distributed;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts TCPAppServer, or the servlet container, as its README command does: its own process, in
 * the folder of a server.cfg.
 */
class AppServerProcess
{
	final int port;
	private final Process process;

	/** TCPAppServer, with its options after the port. */
	static AppServerProcess tcpAppServer(String folder, String... arguments) throws Exception
	{
		return new AppServerProcess(folder, new String[] { TCPAppServer.class.getName() }, arguments);
	}

	/** Runs start (a main class and its options) with a free port, then the arguments. */
	AppServerProcess(String folder, String[] start, String... arguments) throws Exception
	{
		// Binding port 0 picks a free port, which is released before the child process binds it.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		java.util.List<String> list = new java.util.ArrayList<>(java.util.Arrays.asList("java", "-cp", System.getProperty("java.class.path")));
		list.addAll(java.util.Arrays.asList(start));
		// The port goes after the start arguments, so an option ending start, such as --port,
		// takes it.
		list.add(String.valueOf(port));
		list.addAll(java.util.Arrays.asList(arguments));
		process = new ProcessBuilder(list).directory(new File(folder)).redirectErrorStream(true)
			.redirectOutput(new File("target/" + new File(folder).getName() + "-" + start[0] + ".log")).start();
		// Polls up to 100 times at 100 ms, about ten seconds, until the port accepts a connection.
		for (int i = 0; i < 100; i++)
		{
			try (Socket socket = new Socket("localhost", port))
			{
				return;
			}
			catch (java.io.IOException e)
			{
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException(start[0] + " did not start");
	}

	void stop()
	{
		process.destroy();
		// Waits for the exit so the port is free before the next use.
		process.onExit().join();
	}
}
