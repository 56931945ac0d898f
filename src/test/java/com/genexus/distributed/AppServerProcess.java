package com.genexus.distributed;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts TCPAppServer as its README command does: its own process, in the folder of a server.cfg.
 */
class AppServerProcess
{
	final int port;
	private final Process process;

	AppServerProcess(String folder, String... arguments) throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		String[] command = { "java", "-cp", System.getProperty("java.class.path"), TCPAppServer.class.getName(), String.valueOf(port) };
		java.util.List<String> list = new java.util.ArrayList<>(java.util.Arrays.asList(command));
		list.addAll(java.util.Arrays.asList(arguments));
		process = new ProcessBuilder(list).directory(new File(folder)).redirectErrorStream(true)
			.redirectOutput(new File("target/" + new File(folder).getName() + "-server.log")).start();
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
		throw new IllegalStateException("TCPAppServer did not start");
	}

	void stop()
	{
		process.destroy();
	}
}
