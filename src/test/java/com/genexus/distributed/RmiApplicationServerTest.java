/*
 * Runs the RMI example server inside this JVM and drives it through an RmiApplicationClient. The
 * test covers procedures, server time, the DB user, commit and rollback, session properties and
 * server errors. start writes a config with free ports, starts the servers with a context whose
 * stop request shuts them down, and polls until a client can be made. NTServiceTest reuses
 * serverCfg, and StatefulTCPTest reuses deposit.
 */
package com.genexus.distributed;

import static org.junit.Assert.*;

import appserver.StatefulClient;
import appserver.StatelessClient;
import com.genexus.ApplicationServer;
import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.IApplicationServerContext;
import com.genexus.distributed.rmi.client.RmiApplicationClient;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RmiApplicationServerTest
{
	private static RmiApplicationClient client;
	private static int handle;

	/** Writes the example's RMI server.cfg to target/ with free ports: returns the registry's and the remote admin's. */
	static int[] serverCfg(String fileName) throws Exception
	{
		int[] ports = { freePort(), freePort() };
		String cfg = new String(Files.readAllBytes(Paths.get("example/rmi/server.cfg")));
		// The rewrite works on literal text. :1099 becomes the registry port, =1100 becomes
		// another free port that is not returned, and =1999 becomes the admin port. A value
		// written any other way in the file is left unchanged.
		cfg = cfg.replace(":1099", ":" + ports[0]).replace("=1100", "=" + freePort()).replace("=1999", "=" + ports[1]);
		Files.write(Paths.get("target", fileName), cfg.getBytes());
		return ports;
	}

	static int freePort() throws Exception
	{
		// Binding to port 0 lets the system choose a free port. Only the number is kept once the
		// socket closes.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	@BeforeClass
	public static void start() throws Exception
	{
		String nameHost = "localhost:" + serverCfg("rmi-test.cfg")[0];
		new ApplicationServer("target/rmi-test.cfg").startServers(new IApplicationServerContext()
		{
			public void stopServer()
			{
				ApplicationServer.shutDown();
			}

			public void restartServer()
			{
			}
		});
		// Polls for about ten seconds. If no client is ever made, client stays null and
		// getNewHandle then throws NullPointerException.
		for (int i = 0; client == null && i < 100; i++)
		{
			Thread.sleep(100);
			client = (RmiApplicationClient) ORBClientFactory.getORBClient(nameHost, 1, "Example", 0);
		}
		handle = client.getNewHandle("Example", false);
	}

	@AfterClass
	public static void stop()
	{
		ApplicationServer.shutDown();
	}

	/** Runs a deposit on a customer: the rows it updated and the deposit's number on the object. */
	static String deposit(IRemoteProcedureWrapper procedure, int customer, String amount)
	{
		GXParameterPacker parms = new GXParameterPacker();
		parms.writeInt(customer);
		parms.writeString(amount);
		GXParameterUnpacker result = new GXParameterUnpacker(procedure.execute_r(parms.toByteArray()));
		return result.readInt() + " " + result.readInt();
	}

	@Test
	public void proceduresForEachCommitAndRollback() throws Exception
	{
		assertEquals(42, StatelessClient.psum(client, handle, 20, 22));
		assertTrue(Math.abs(client.getServerDateTime(handle, "DEFAULT") - System.currentTimeMillis()) < 60000);
		client.connect(handle, "DEFAULT");
		client.connect(handle, "DEFAULT", "SA", "");
		assertEquals("SA", client.getDBUser(handle, "DEFAULT"));

		// a transaction keeps its remote object; a procedure runs by name on a new one each call
		IRemoteProcedureWrapper transaction = client.getRemoteProcedure("appserver.tdeposit", handle);
		IRemoteProcedureWrapper procedure = client.getRemoteProcedure("appserver.pdeposit", handle);
		// Both deposits run before the commit, so the balance becomes 75.50 + 4.50 + 4.50 = 84.50.
		assertEquals("1 1", deposit(transaction, 3, "4.50"));
		assertEquals("1 1", deposit(procedure, 3, "4.50"));
		client.commit(handle, "DEFAULT");
		StatefulClient.client = client;
		StatefulClient.handle = handle;
		assertEquals("1 Ana 100.00; 3 Carla 84.50; ", StatefulClient.balance("Montevideo"));
		assertEquals("1 2", deposit(transaction, 3, "4.50"));
		assertEquals("1 1", deposit(procedure, 3, "4.50"));
		// The rollback drops both uncommitted deposits, so the commit that follows changes nothing
		// and the balance stays at 84.50.
		client.rollback(handle, "DEFAULT");
		client.commit(handle, "DEFAULT");
		assertEquals("1 Ana 100.00; 3 Carla 84.50; ", StatefulClient.balance("Montevideo"));

		GXParameterPacker properties = new GXParameterPacker();
		properties.writeString("LANGUAGE");
		properties.writeString("es");
		// Properties are packed as name and value in turn. getProperties must give back exactly
		// the bytes that were set.
		client.setProperties(handle, properties.toByteArray());
		assertEquals("es", client.getProperty(handle, "LANGUAGE"));
		assertArrayEquals(properties.toByteArray(), client.getProperties(handle));
	}

	@Test
	public void serverErrorsReachTheErrorManager() throws Exception
	{
		String message = StatelessTCPTest.errors(() -> assertNull(client.getRemoteProcedure("appserver.pmissing", handle).execute_r(new byte[0])));
		assertTrue(message, message.contains("Class not found: appserver.pmissing"));
		message = StatelessTCPTest.errors(() -> assertNull(client.getRemoteProcedure("appserver.tmissing", handle)));
		assertTrue(message, message.contains("Class not found: appserver.tmissing"));
		// A separate handle is used, so the shared handle is not the one whose connect fails.
		int other = client.getNewHandle("Example", false);
		message = StatelessTCPTest.errors(() -> {
			try
			{
				// The failure is expected through the error manager. A GXRemoteException thrown
				// here would fail the test with its message instead.
				client.connect(other, "DEFAULT", "NOBODY", "");
			}
			catch (com.genexus.GXRemoteException e)
			{
				fail(e.getMessage());
			}
		});
		assertTrue(message, message.contains("(runtimedb) connect()"));
	}
}
