/*
 * Runs TCPAppServer in its own process on the stateful example config and drives it through an
 * IORBClient and through AdminClient commands. start picks a free admin port and writes it both
 * into the copied server.cfg and into AdminClient.adminPort. All tests share one server. They run
 * in name order so that theAdminSeesTheSessionDisconnectsItAndShutsDown, which shuts the server
 * down, comes last.
 */
package com.genexus.distributed;

import static org.junit.Assert.*;

import appserver.AdminClient;
import appserver.StatefulClient;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.db.IRemoteServerDataStoreProvider;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.Test;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StatefulTCPTest
{
	private static AppServerProcess server;
	private static IORBClient client;

	/** The stateful example server.cfg in a folder of its own, with a free admin port. */
	@BeforeClass
	public static void start() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			// The socket closes at once, and only its port number is kept for RemoteAdminPort.
			AdminClient.adminPort = socket.getLocalPort();
		}
		File folder = new File("target/stateful");
		folder.mkdirs();
		String cfg = new String(Files.readAllBytes(new File("example/stateful/server.cfg").toPath()))
			.replace("RemoteAdminPort=1999", "RemoteAdminPort=" + AdminClient.adminPort)
			.replace("../example.sql", new File("example/example.sql").getAbsolutePath());
		Files.write(new File(folder, "server.cfg").toPath(), cfg.getBytes());
		server = AppServerProcess.tcpAppServer(folder.getPath());
		// The same client is stored in StatefulClient.client for the balance helper.
		client = StatefulClient.client = ORBClientFactory.getORBClient("tcp://localhost:" + server.port, 10, "Example", 0);
	}

	@AfterClass
	public static void stop()
	{
		server.stop();
	}

	@Test
	public void sessionCommitsAndRollsBack()
	{
		// A new handle starts with no properties. An unknown property name reads as an empty
		// string.
		int handle = StatefulClient.handle = client.getNewHandle("Example", false);
		assertEquals(0, client.getProperties(handle).length);
		GXParameterPacker properties = new GXParameterPacker();
		properties.writeString("USER");
		properties.writeString("bruno");
		client.setProperties(handle, properties.toByteArray());
		assertEquals("bruno", client.getProperty(handle, "USER"));
		assertEquals("", client.getProperty(handle, "NOPE"));
		assertArrayEquals(properties.toByteArray(), client.getProperties(handle));
		assertTrue(Math.abs(client.getServerDateTime(handle, "DEFAULT") - System.currentTimeMillis()) < 60000);

		IRemoteProcedureWrapper procedure = client.getRemoteProcedure("appserver.pdeposit", handle);
		// Deposits 10.00 to customer 2. The balance reads 250.00 before the commit and 260.00
		// after it.
		assertEquals("1 1", RmiApplicationServerTest.deposit(procedure, 2, "10.00"));
		assertEquals("2 Bruno 250.00; ", StatefulClient.balance("Salto"));
		client.commit(handle, "DEFAULT");
		assertEquals("2 Bruno 260.00; ", StatefulClient.balance("Salto"));

		assertEquals("1 2", RmiApplicationServerTest.deposit(procedure, 2, "5.00"));
		// The data store provider on the same handle sees the uncommitted 5.00, so 260.00 + 5.00 =
		// 265.00. A second readNext gives no bytes once the rows run out.
		IRemoteServerDataStoreProvider provider = client.getDataStoreProvider("appserver.customerhelper", handle);
		GXParameterPacker stmt = new GXParameterPacker();
		stmt.writeShort(2);
		stmt.writeInt(2);
		provider.execute(stmt.toByteArray());
		GXParameterUnpacker row = new GXParameterUnpacker(provider.readNext(2));
		row.readInt();
		row.readString();
		assertEquals("265.00", row.readString());
		assertEquals(0, provider.readNext(2).length);
		provider.close(2);
		// The rollback drops the 5.00, so the balance is back at 260.00. The procedure is then
		// released and the handle disconnected.
		client.rollback(handle, "DEFAULT");
		assertEquals("2 Bruno 260.00; ", StatefulClient.balance("Salto"));
		procedure.release();
		client.disconnect(handle);
	}

	@Test
	public void statelessClientOnStatefulServerIsRefused() throws Exception
	{
		// A client created for the stateless protocol is refused by this stateful server. On the
		// shared client, an unknown namespace gives handle -1 and a Namespace not found message.
		IORBClient stateless = ORBClientFactory.getORBClient("tcp://localhost:" + server.port, 9, "Stateless", 0);
		String message = StatelessTCPTest.errors(() -> stateless.getNewHandle("Example", false));
		assertTrue(message, message.contains("Client is using Stateless protocol whereas Server is using Stateful protocol"));
		message = StatelessTCPTest.errors(() -> assertEquals(-1, client.getNewHandle("Nope", false)));
		assertTrue(message, message.contains("Namespace not found: Nope"));
	}

	@Test
	public void idleHandlesAreDisconnectedOrKeptAlive() throws Exception
	{
		String nameHost = "tcp://localhost:" + server.port;
		// Creates a second client with different arguments. After 2.5 seconds the admin list must
		// still hold the handle opened with false, and must not hold the handle opened with true.
		IORBClient timed = ORBClientFactory.getORBClient(nameHost, 10, "Timed", 1);
		int autoDisconnected = timed.getNewHandle("Example", true);
		int keptAlive = timed.getNewHandle("Example", false);
		Thread.sleep(2500);
		java.util.List<Integer> handles = new java.util.ArrayList<>();
		// Reads each admin record field by field until a -1 handle: the handle, a string, two
		// longs (the second must stay under 1500) and a byte. Every field must be read so the next
		// record starts in the right place.
		java.io.DataInputStream users = AdminClient.command(106, "Example");
		for (int user = users.readInt(); user != -1; user = users.readInt())
		{
			handles.add(user);
			users.readUTF();
			users.readLong();
			assertTrue(users.readLong() < 1500);
			users.readByte();
		}
		assertFalse(handles.contains(autoDisconnected));
		assertTrue(handles.contains(keptAlive));
		// Asking again with the same arguments must return the same client object.
		assertSame(timed, ORBClientFactory.getORBClient(nameHost, 10, "Timed", 1));
		File ini = new File("target/stateful/client.cfg");
		// A client.cfg with a Client namespace allows the namespace form of getORBClient to be
		// checked against retrieveORBClient, and both must give the same object.
		Files.write(ini.toPath(), ("[Server]\nNAMESPACES=Client\n[Client]\nNAME_HOST=" + nameHost + "\nREMOTE_CALLS=10\n").getBytes());
		com.genexus.db.Namespace.createNamespaces(new com.genexus.util.IniFile(ini.getPath()));
		com.genexus.db.Namespace namespace = com.genexus.db.Namespace.getNamespace("Client");
		assertSame(ORBClientFactory.getORBClient(namespace, "Ns"), ORBClientFactory.retrieveORBClient(namespace, "Ns"));
		// After disconnectORBs, admin command 6 must read 0.
		ORBClientFactory.disconnectORBs();
		assertEquals(0, AdminClient.command(6).readInt());
	}

	@Test
	public void theAdminSeesTheSessionDisconnectsItAndShutsDown() throws Exception
	{
		int handle = StatefulClient.handle = client.getNewHandle("Example", false);
		StatefulClient.balance("Salto");
		// With this one session open, the admin reports, by handle, the loopback address and the
		// 10 passed to getORBClient. It also reports SA as the DB user and one entry for that
		// user.
		assertEquals(1, AdminClient.command(6).readInt());
		assertEquals("127.0.0.1", AdminClient.command(202, handle).readUTF());
		assertEquals(10, AdminClient.command(205, handle).readByte());
		assertEquals("SA", AdminClient.strings(AdminClient.command(305, "Example", "DEFAULT")));
		assertEquals(1, AdminClient.ints(AdminClient.command(602, "Example", "DEFAULT", "SA")).size());

		// Once the admin side disconnects the handle, each later call on it reports Invalid handle
		// through the error manager.
		AdminClient.command(206, handle);
		assertEquals(0, AdminClient.command(6).readInt());
		String message = StatelessTCPTest.errors(() -> client.commit(handle, "DEFAULT"));
		assertTrue(message, message.contains("Invalid handle: " + handle));
		message = StatelessTCPTest.errors(() -> assertEquals(0, client.getServerDateTime(handle, "DEFAULT")));
		assertTrue(message, message.contains("Invalid handle: " + handle));
		message = StatelessTCPTest.errors(() -> assertNull(client.getProperty(handle, "USER")));
		assertTrue(message, message.contains("Invalid handle: " + handle));
		// Tries the admin port on every non-loopback address of this host. Any accepted connection
		// fails the test, so the listener must take connections only on loopback.
		for (java.util.Enumeration<java.net.NetworkInterface> en = java.net.NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			for (java.net.InetAddress address : java.util.Collections.list(en.nextElement().getInetAddresses()))
				if (!address.isLoopbackAddress())
					try (java.net.Socket socket = new java.net.Socket(address, AdminClient.adminPort))
					{
						fail("the admin listener takes commands from " + address);
					}
					catch (java.io.IOException e)
					{
					}
		// After command 1 and a short wait, a new admin connection must be refused.
		AdminClient.command(1);
		Thread.sleep(200);
		try
		{
			AdminClient.command(0);
			fail("the admin listener still answers");
		}
		catch (java.net.ConnectException e)
		{
		}
	}
}
