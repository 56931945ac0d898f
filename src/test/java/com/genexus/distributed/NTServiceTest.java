/*
 * Starts NTService in a child process on a copy of the RMI server.cfg with free ports, then waits
 * until its debug log reports that the server is ready. It then stops the service in two ways:
 * with a remote admin command, and by destroying the process. The child's output is discarded, so
 * the debug log file is the only view into it, and every check reads that file again from disk.
 */
package com.genexus.distributed;

import static org.junit.Assert.*;

import com.genexus.distributed.rmi.client.RmiApplicationClient;

import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * NTService as its README command starts it: its own process, with the example's RMI server.cfg.
 */
public class NTServiceTest
{
	private static final String STOPPED = "Stopping com.genexus.distributed.rmi.server.RmiApplicationServer";

	private Process process;
	private File log;
	private int[] ports;

	private void start(String name) throws Exception
	{
		ports = RmiApplicationServerTest.serverCfg(name + ".cfg");
		log = new File("target", name + ".log");
		// An old log would already contain the ready line and the stop line, so it is removed
		// first.
		log.delete();
		process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), NTService.class.getName(), "-cfg", "target/" + name + ".cfg", "-debug", log.getPath())
			.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls the log for about ten seconds. The assertion after the loop shows the log's text
		// if the server never became ready.
		for (int i = 0; i < 100 && !log().contains("RMI: Application Server Ready"); i++)
			Thread.sleep(100);
		assertTrue(log(), log().contains("RMI: Application Server Ready"));
	}

	private String log() throws Exception
	{
		// Until the child creates the file, the log reads as empty, so the polling loop keeps
		// waiting.
		return log.isFile() ? new String(Files.readAllBytes(log.toPath())) : "";
	}

	@After
	public void stop()
	{
		process.destroy();
	}

	@Test
	public void remoteAdminShutdownStopsTheServers() throws Exception
	{
		start("ntservice-admin");
		new RmiApplicationClient("localhost:" + ports[0], "Example");
		try (Socket socket = new Socket("localhost", ports[1]))
		{
			// Writes the int 1 to the remote admin port. A read of -1 means the server closed the
			// socket.
			new DataOutputStream(socket.getOutputStream()).writeInt(1);
			assertEquals(-1, socket.getInputStream().read());
		}
		assertTrue(log(), log().contains(STOPPED));
		try
		{
			new RmiApplicationClient("localhost:" + ports[0], "Example");
			fail("the server still answers");
		}
		catch (ApplicationServerConnectException e)
		{
		}
	}

	@Test
	public void stoppingTheProcessStopsTheServers() throws Exception
	{
		start("ntservice-stop");
		process.destroy();
		// After destroy, the process must end within 20 seconds, and the log must show StopService
		// directly before the RMI server's stop line.
		assertTrue(process.waitFor(20, TimeUnit.SECONDS));
		assertTrue(log(), log().contains("StopService...\n" + STOPPED));
	}
}
