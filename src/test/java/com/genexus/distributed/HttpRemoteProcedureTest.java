/*
 * Calls the example's psum procedure over HTTP against a servlet container running in its own
 * process. start writes a client.cfg whose backend URL uses the container's port and prepends that
 * file to the config search. stop clears the prepend, so later tests read their usual
 * configuration.
 */
package com.genexus.distributed;

import static org.junit.Assert.*;

import com.genexus.ConfigFileFinder;
import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.ModelContext;
import com.genexus.distributed.http.client.HttpRemoteProcedureClient;

import java.io.FileWriter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpRemoteProcedureTest
{
	private static AppServerProcess server;
	private static HttpRemoteProcedureClient psum;

	@BeforeClass
	public static void start() throws Exception
	{
		server = ServletAppServerTest.startContainer("example");
		try (FileWriter cfg = new FileWriter("target/client.cfg"))
		{
			cfg.write("[Client]\nHTTP_BACKEND_URL=http://localhost:" + server.port + "/appserver/servlet/\n");
		}
		ConfigFileFinder.setConfigFilePrepend("target/client.cfg");
		psum = new HttpRemoteProcedureClient(new ModelContext(HttpRemoteProcedureTest.class), 0, "appserver.psum");
	}

	@AfterClass
	public static void stop()
	{
		ConfigFileFinder.setConfigFilePrepend(null);
		server.stop();
	}

	@Test
	public void procedureResultsEachCallOnItsOwn() throws Exception
	{
		// Each call packs its own ints and unpacks one int, 20 + 22 = 42 and 1 + 2 = 3, so nothing
		// carries over from one call to the next.
		assertEquals(42, new GXParameterUnpacker(psum.execute_r(ServletAppServerTest.ints(20, 22))).readInt());
		assertEquals(3, new GXParameterUnpacker(psum.execute_r(ServletAppServerTest.ints(1, 2))).readInt());
		assertEquals("I don't understand GET", ServletAppServerTest.get("http://localhost:" + server.port + "/appserver/servlet/appserver.psum"));
	}

	@Test
	public void procedureErrorReachesTheErrorManager()
	{
		// With only one int packed, the call fails on the server side. The failure comes back
		// through the error manager as a runtimeappsrv runtime error.
		String message = StatelessTCPTest.errors(() -> psum.execute_r(ServletAppServerTest.ints(20)));
		assertTrue(message, message.contains("Runtime error (runtimeappsrv) Server Error"));
	}
}
