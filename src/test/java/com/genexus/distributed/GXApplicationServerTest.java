/*
 * Exercises the application server in process. Namespaces are created once from a copy of the
 * example server.cfg that uses its own in-memory database. One test checks the password of a
 * pooled user. The other checks that stateless requests leave the list of server connections as it
 * was.
 */
package com.genexus.distributed;

import static org.junit.Assert.*;

import com.genexus.GXDBException;
import com.genexus.GXParameterPacker;
import com.genexus.db.DBConnectionManager;
import com.genexus.db.Namespace;
import com.genexus.distributed.stateless.client.HandleInfo;
import com.genexus.distributed.stateless.server.IStatelessNativeFunctions;
import com.genexus.distributed.stateless.server.StatelessApplicationServer;
import com.genexus.util.IniFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class GXApplicationServerTest
{
	@BeforeClass
	public static void namespaces() throws Exception
	{
		File cfg = new File("target/password/server.cfg");
		cfg.getParentFile().mkdirs();
		// The copy names the example SQL script by absolute path, because the copied file sits in
		// target/password rather than next to the script.
		Files.write(cfg.toPath(), new String(Files.readAllBytes(new File("example/server.cfg").toPath()))
			.replace("mem:example", "mem:password").replace("example.sql", new File("example/example.sql").getAbsolutePath()).getBytes());
		Namespace.createNamespaces(new IniFile(cfg.getPath()));
	}

	@Test
	public void aPooledUserNeedsItsPassword() throws Exception
	{
		GXApplicationServer server = new GXApplicationServer((byte) 1);
		// The first connect, as SA with an empty password, succeeds. The second connect uses a
		// fresh handle and differs only in the password.
		server.connect(server.getNewHandle("Example", 1, "127.0.0.1", false), "DEFAULT", "SA", "");
		try
		{
			server.connect(server.getNewHandle("Example", 1, "127.0.0.1", false), "DEFAULT", "SA", "wrong");
			fail("a wrong password was taken");
		}
		catch (GXDBException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Invalid password"));
		}
	}

	/** The stateless server's server time and DB user requests disconnect the handle they take. */
	@Test
	public void statelessRequestsLeaveNoHandle() throws Exception
	{
		Object before = Collections.list(DBConnectionManager.getInstance().getServerConnections());
		StatelessApplicationServer stateless = new StatelessApplicationServer("Example", "localhost", false);
		HandleInfo info = new HandleInfo(0);
		info.setNameSpace("Example");
		// Sends packet types 2 and 3 in turn. Each request holds the type, then 2, then the handle
		// info bytes and the data store name bytes, in that order.
		for (int packetType = 2; packetType <= 3; packetType++)
		{
			GXParameterPacker request = new GXParameterPacker();
			request.writeInt(packetType);
			request.writeInt(2);
			request.writeByte(info.getBytes());
			request.writeByte("DEFAULT".getBytes());
			// The native functions report no user and the loopback address.
			stateless.processCommand(new IStatelessNativeFunctions()
			{
				public String getUser()
				{
					return null;
				}

				public String getIPAddress()
				{
					return "127.0.0.1";
				}
			}, request.toByteArray());
		}
		// The whole list is compared, not just its size, so a connection left behind or swapped
		// for another fails the test.
		assertEquals(before, Collections.list(DBConnectionManager.getInstance().getServerConnections()));
	}
}
