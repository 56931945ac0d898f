package com.genexus.distributed;

import static org.junit.Assert.*;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class ServletAppServerTest
{
	/** The container as the README starts it, in the folder of the example server.cfg. */
	static AppServerProcess startContainer() throws Exception
	{
		return new AppServerProcess("example", new String[] { "org.eclipse.jetty.runner.Runner", "--port" }, "--path", "/appserver", "../src/main/webapp");
	}

	static String get(String url) throws Exception
	{
		try (InputStream in = new URL(url).openStream())
		{
			return new String(in.readAllBytes());
		}
	}

	@Test
	public void statusPageStatelessClientAndStop() throws Exception
	{
		AppServerProcess server = startContainer();
		String nameHost = "http://localhost:" + server.port + "/appserver";
		String page = get(nameHost + "/com.genexus.distributed.ServletAppServer");
		assertTrue(page, page.contains("example/server.cfg") && page.contains("ORB: StatelessApplicationServer"));

		IORBClient client = ORBClientFactory.getORBClient(nameHost, 9, "Example", 0);
		int handle = client.getNewHandle("Example", false);
		GXParameterPacker parms = new GXParameterPacker();
		parms.writeInt(20);
		parms.writeInt(22);
		assertEquals(42, new GXParameterUnpacker(client.getRemoteProcedure("appserver.psum", handle).execute_r(parms.toByteArray())).readInt());
		String message = StatelessTCPTest.errors(() -> assertNull(client.getRemoteProcedure("appserver.pmissing", handle).execute_r(new byte[0])));
		assertTrue(message, message.contains("Class not found: appserver.pmissing"));

		server.stop();
		message = StatelessTCPTest.errors(() -> assertNull(client.getRemoteProcedure("appserver.psum", handle).execute_r(parms.toByteArray())));
		assertTrue(message, message.contains("Runtime error (runtimeappsrv)") && message.contains("Connection refused"));
	}
}
