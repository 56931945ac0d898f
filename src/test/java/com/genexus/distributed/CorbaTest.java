/*
 * Runs the example's CORBA server inside this JVM against a transient naming service in a child
 * process, and drives it through an IORBClient. start must set the ORB's initial port property to
 * the naming service's port before the server starts. It then polls until a client can be made.
 * The test hands its client and handle to StatefulClient through static fields before calling that
 * class's balance helper.
 */
package com.genexus.distributed;

import static org.junit.Assert.*;

import appserver.StatefulClient;
import appserver.StatelessClient;
import com.genexus.ApplicationServer;
import com.genexus.GXParameterPacker;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CorbaTest
{
	private static AppServerProcess nameServer;
	private static IORBClient client;

	/** The naming service as its own process on a free port; the example's CORBA server, on a database of its own, in this one. */
	@BeforeClass
	public static void start() throws Exception
	{
		// AppServerProcess appends a free port after -ORBInitialPort, and that port becomes
		// nameServer.port.
		nameServer = new AppServerProcess("target", new String[] { "com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer", "-ORBInitialPort" });
		System.setProperty("org.omg.CORBA.ORBInitialPort", String.valueOf(nameServer.port));

		// Renaming the in-memory database to mem:corbatest keeps this server's data apart from
		// servers that use the example's own database name.
		String cfg = new String(Files.readAllBytes(Paths.get("example/corba/server.cfg"))).replace("mem:example", "mem:corbatest");
		Files.write(Paths.get("target/corba-test.cfg"), cfg.getBytes());
		new ApplicationServer("target/corba-test.cfg").startServers(null);
		// Retries while getORBClient gives null, for about ten seconds at most. Each result is
		// also stored in StatefulClient.client.
		for (int i = 0; i < 100 && (client = StatefulClient.client = ORBClientFactory.getORBClient("localhost", 2, "example", 0)) == null; i++)
			Thread.sleep(100);
	}

	@AfterClass
	public static void stop()
	{
		ApplicationServer.shutDown();
		nameServer.stop();
	}

	@Test
	public void procedureForEachCommitTimeAndServerError()
	{
		int handle = StatefulClient.handle = client.getNewHandle("Example", false);
		assertEquals(0, client.getProperties(handle).length);
		assertEquals("", client.getProperty(handle, "NOPE"));
		assertEquals(42, StatelessClient.psum(client, handle, 20, 22));

		assertEquals("1 Ana 100.00; 3 Carla 75.50; ", StatefulClient.balance("Montevideo"));
		GXParameterPacker deposit = new GXParameterPacker();
		deposit.writeInt(3);
		deposit.writeString("4.50");
		IRemoteProcedureWrapper procedure = client.getRemoteProcedure("appserver.pdeposit", handle);
		procedure.execute_r(deposit.toByteArray());
		// The rollback undoes the first deposit and the second is not yet committed, so the
		// balance is unchanged until commit: 75.50 + 4.50 = 80.00.
		client.rollback(handle, "DEFAULT");
		procedure.execute_r(deposit.toByteArray());
		assertEquals("1 Ana 100.00; 3 Carla 75.50; ", StatefulClient.balance("Montevideo"));
		client.commit(handle, "DEFAULT");
		assertEquals("1 Ana 100.00; 3 Carla 80.00; ", StatefulClient.balance("Montevideo"));

		assertTrue(Math.abs(client.getServerDateTime(handle, "DEFAULT") - System.currentTimeMillis()) < 60000);

		// A missing class comes back as null from getRemoteProcedure, and the message that errors
		// collects must name the class.
		String message = StatelessTCPTest.errors(() -> assertNull(client.getRemoteProcedure("appserver.pmissing", handle)));
		assertTrue(message, message.contains("Class not found: appserver.pmissing"));
		message = StatelessTCPTest.errors(() -> client.getDataStoreProvider("appserver.nohelper", handle));
		assertTrue(message, message.contains("Class not found: appserver.nohelper"));
	}
}
