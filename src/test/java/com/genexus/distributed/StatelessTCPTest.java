/*
 * Starts one TCP application server for the whole class, then opens a client and a single session
 * handle that every test reuses; the server stops after the last test. The tests call a remote
 * procedure, read the server's time, user and properties, and run a cursor through a data store
 * provider, reading rows until an empty one comes back. Server-side failures come back as null
 * while a message is written to stderr, which errors captures so the tests can check the text.
 */
package com.genexus.distributed;

import static org.junit.Assert.*;

import appserver.StatelessClient;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.db.IRemoteServerDataStoreProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StatelessTCPTest
{
	private static AppServerProcess server;
	private static IORBClient client;
	private static int handle;

	@BeforeClass
	public static void start() throws Exception
	{
		server = AppServerProcess.tcpAppServer("example");
		// The client connects to the port the started server process reports, so each run works
		// with whatever port it got.
		client = ORBClientFactory.getORBClient("tcp://localhost:" + server.port, 9, "Example", 0);
		// Static, so both tests share this one session on the server.
		handle = client.getNewHandle("Example", false);
	}

	@AfterClass
	public static void stop()
	{
		server.stop();
	}

	/** Runs the call with stderr captured, and returns what the error manager wrote. */
	static String errors(Runnable call)
	{
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush is on, so every line printed during the call is already in the buffer when
		// toString reads it.
		System.setErr(new PrintStream(captured, true));
		try
		{
			call.run();
		}
		finally
		{
			// Restored in finally, so a failing assertion inside the call does not leave stderr
			// redirected for later tests.
			System.setErr(err);
		}
		return captured.toString();
	}

	/**
	 * Packs a cursor number as a short, then one string parameter, the request that
	 * provider.execute takes; stmt(0, "Montevideo") runs cursor 0 with that city.
	 */
	static byte[] stmt(int cursor, String parm)
	{
		GXParameterPacker packer = new GXParameterPacker();
		packer.writeShort(cursor);
		packer.writeString(parm);
		return packer.toByteArray();
	}

	@Test
	public void procedureDatabaseAndForEach()
	{
		assertEquals(42, StatelessClient.psum(client, handle, 20, 22));

		// The server's clock only has to be within one minute of the local one.
		assertTrue(Math.abs(client.getServerDateTime(handle, "DEFAULT") - System.currentTimeMillis()) < 60000);
		assertEquals("/127.0.0.1", client.getDBUser(handle, "DEFAULT"));
		GXParameterPacker properties = new GXParameterPacker();
		properties.writeString("ALIAS");
		properties.writeString("USER");
		properties.writeString("USER");
		properties.writeString("bruno");
		// The four packed strings are read by setProperties, after which USER reads back as
		// "bruno".
		client.setProperties(handle, properties.toByteArray());
		assertEquals("bruno", client.getProperty(handle, "USER"));

		IRemoteServerDataStoreProvider provider = client.getDataStoreProvider("appserver.customerhelper", handle);
		// The reply to execute is a packed int, 0 for this cursor.
		assertEquals(0, new GXParameterUnpacker(provider.execute(stmt(0, "Montevideo"))).readInt());
		StringBuilder rows = new StringBuilder();
		// readNext gives an empty array once the rows run out, which ends the loop; each row holds
		// an int and then a string.
		for (byte[] row = provider.readNext(0); row.length > 0; row = provider.readNext(0))
		{
			GXParameterUnpacker values = new GXParameterUnpacker(row);
			rows.append(values.readInt()).append(' ').append(values.readString()).append(';');
		}
		assertEquals("1 Ana;3 Carla;", rows.toString());
		provider.close(0);
	}

	@Test
	public void serverErrorsReachTheErrorManager()
	{
		// A missing procedure class makes execute_r return null rather than throw.
		String message = errors(() -> assertNull(client.getRemoteProcedure("appserver.pmissing", handle).execute_r(new byte[0])));
		assertTrue(message, message.contains("Class not found: appserver.pmissing"));

		IRemoteServerDataStoreProvider provider = client.getDataStoreProvider("appserver.customerhelper", handle);
		// Cursors 1 and 2 are refused on a stateless server, each with its own message.
		message = errors(() -> assertNull(provider.execute(stmt(1, "10"))));
		assertTrue(message, message.contains("UpdateCursors are not allowed in Stateless"));
		message = errors(() -> assertNull(provider.execute(stmt(2, ""))));
		assertTrue(message, message.contains("CurrentOf are not allowed in Stateless"));
	}
}
