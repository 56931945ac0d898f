/*
 * Starts the application server inside this process with its VisiBroker configuration, the agent
 * on a free port handed over through the ORBagentPort property, and waits until that port accepts
 * connections. One client is created and also stored in StatefulClient.client, so
 * StatefulClient.balance queries through the same connection. The tests run a procedure, keep a
 * transaction object across a commit and a rollback, release it, and check that failures come back
 * as null with their message captured from stderr through StatelessTCPTest.errors.
 */
package com.genexus.distributed;

import static org.junit.Assert.*;

import appserver.StatefulClient;
import appserver.StatelessClient;
import com.genexus.ApplicationServer;
import com.genexus.ConfigFileFinder;
import com.genexus.db.ServerConnectionManager;

import java.io.IOException;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

public class VisiBrokerTest
{
	private static IORBClient client;

	/**
	 * The application server with VisiBroker on, in this process on the VisiBroker ORB, its agent
	 * on a free port; the client's settings are example/client.cfg.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		// The agent port must be set as a system property before the server starts, since the
		// server and the client both read it.
		int agentPort = RmiApplicationServerTest.freePort();
		System.setProperty("ORBagentPort", String.valueOf(agentPort));
		System.setProperty("org.omg.CORBA.ORBClass", "com.inprise.vbroker.orb.ORB");
		new ApplicationServer("example/visibroker/server.cfg").startServers(null);
		// Polls up to 100 times, 100 ms apart, about ten seconds in all, and stops at the first
		// connection that succeeds; after the last failure the setup goes on anyway.
		for (int i = 0; i < 100; i++)
			try (Socket agent = new Socket("localhost", agentPort))
			{
				break;
			}
			catch (IOException e)
			{
				Thread.sleep(100);
			}
		ConfigFileFinder.setConfigFilePrepend("example/client.cfg");
		// The client's settings come from example/client.cfg, prepended just above.
		client = StatefulClient.client = ORBClientFactory.getORBClient("localhost", 8, "Example", 0);
	}

	@Test
	public void procedureForEachTransactionCommitTimeAndServerError()
	{
		// Stored in StatefulClient.handle too, for the balance queries below.
		int handle = StatefulClient.handle = client.getNewHandle("Example", false);
		assertEquals(42, StatelessClient.psum(client, handle, 20, 22));
		assertTrue(Math.abs(client.getServerDateTime(handle, "DEFAULT") - System.currentTimeMillis()) < 60000);

		// a transaction's object lives on the server until it is released
		IRemoteProcedureWrapper transaction = client.getRemoteProcedure("appserver.tdeposit", handle);
		// The second number grows with each call on the same object: "1 1", then "1 2".
		assertEquals("1 1", RmiApplicationServerTest.deposit(transaction, 1, "2.00"));
		client.commit(handle, "DEFAULT");
		assertEquals("1 Ana 102.00; 3 Carla 75.50; ", StatefulClient.balance("Montevideo"));
		assertEquals("1 2", RmiApplicationServerTest.deposit(transaction, 1, "2.00"));
		// The rollback discards the second deposit, so the balances are the same as after the
		// commit.
		client.rollback(handle, "DEFAULT");
		assertEquals("1 Ana 102.00; 3 Carla 75.50; ", StatefulClient.balance("Montevideo"));
		transaction.release();
		// Once released, the object no longer exists on the server: the call returns null and the
		// ORB's OBJECT_NOT_EXIST text reaches stderr.
		String message = StatelessTCPTest.errors(() -> assertNull(transaction.execute_r(new byte[0])));
		assertTrue(message, message.contains("OBJECT_NOT_EXIST"));

		message = StatelessTCPTest.errors(() -> assertNull(client.getRemoteProcedure("appserver.tmissing", handle)));
		assertTrue(message, message.contains("Class not found: appserver.tmissing"));
	}

	@Test
	public void failuresReachTheErrorManagerAndLeaveTheSessionAsItWas() throws Exception
	{
		String agentPort = System.getProperty("ORBagentPort");
		// Points the agent lookup at a free port where nothing listens, so the lookup finds no
		// agent.
		System.setProperty("ORBagentPort", String.valueOf(RmiApplicationServerTest.freePort()));
		String message = StatelessTCPTest.errors(() -> {
			try
			{
				assertNull(ORBClientFactory.getORBClient("localhost", 8, "Elsewhere", 0));
			}
			catch (ApplicationServerConnectException e)
			{
				// The test expects null and a message, so a thrown connect exception fails it.
				fail(e.getMessage());
			}
		});
		// Restored before the assertion, so the other test still finds the real agent if the
		// message check fails.
		System.setProperty("ORBagentPort", agentPort);
		assertTrue(message, message.contains("No agent at localhost"));

		// The session is opened with true; the last assertion checks that its autodisconnect flag
		// is still set after the failures.
		int handle = client.getNewHandle("Example", true);
		// psum given no parameters fails on the server; the message names the procedure.
		message = StatelessTCPTest.errors(() -> assertNull(client.getRemoteProcedure("appserver.psum", handle).execute_r(new byte[0])));
		assertTrue(message, message.contains("appserver.psum"));
		assertTrue(ServerConnectionManager.getInstance().getUserInformation(handle).getAutodisconnect());

		message = StatelessTCPTest.errors(() -> client.getDataStoreProvider("appserver.nohelper", handle));
		assertTrue(message, message.contains("Class not found: appserver.nohelper"));
	}
}
