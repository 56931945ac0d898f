/*
 * Starts the servlet container in its own process through AppServerProcess. The tests check the
 * status page, a stateless client, a packed web archive and a stateful session.
 * HttpRemoteProcedureTest reuses startContainer, get and ints. Each test stops its own container
 * in finally, so a failed assertion does not leave the process running.
 */
package com.genexus.distributed;

import static org.junit.Assert.*;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class ServletAppServerTest
{
	/** The container as the README starts it, in the folder of a server.cfg. */
	static AppServerProcess startContainer(String folder) throws Exception
	{
		// Runs the Jetty runner with the free port after --port and mounts src/main/webapp at
		// /appserver. The folder the process runs in holds the server.cfg it reads.
		return new AppServerProcess(folder, new String[] { "org.eclipse.jetty.runner.Runner", "--port" }, "--path", "/appserver", new File("src/main/webapp").getAbsolutePath());
	}

	static String get(String url) throws Exception
	{
		try (InputStream in = new URL(url).openStream())
		{
			// Reads the whole body and decodes it with the platform's default charset.
			return new String(in.readAllBytes());
		}
	}

	static byte[] ints(int... values)
	{
		// Packs each value as an int, in order. For example, ints(20, 22) gives psum its two
		// arguments.
		GXParameterPacker packer = new GXParameterPacker();
		for (int value : values)
			packer.writeInt(value);
		return packer.toByteArray();
	}

	@Test
	public void statusPageStatelessClientAndStop() throws Exception
	{
		AppServerProcess server = startContainer("example");
		try
		{
			String nameHost = "http://localhost:" + server.port + "/appserver";
			String page = get(nameHost + "/com.genexus.distributed.ServletAppServer");
			// The status page must name the config it loaded and show the stateless ORB.
			assertTrue(page, page.contains("example/server.cfg") && page.contains("ORB: StatelessApplicationServer"));

			IORBClient client = ORBClientFactory.getORBClient(nameHost, 9, "Example", 0);
			int handle = client.getNewHandle("Example", false);
			IRemoteProcedureWrapper psum = client.getRemoteProcedure("appserver.psum", handle);
			assertEquals(42, new GXParameterUnpacker(psum.execute_r(ints(20, 22))).readInt());
			String message = StatelessTCPTest.errors(() -> assertNull(client.getRemoteProcedure("appserver.pmissing", handle).execute_r(new byte[0])));
			assertTrue(message, message.contains("Class not found: appserver.pmissing"));

			// Once the container is stopped, the psum wrapper fetched earlier gets a refused
			// connection, reported as a runtimeappsrv error. stop then runs a second time in
			// finally.
			server.stop();
			message = StatelessTCPTest.errors(() -> assertNull(psum.execute_r(ints(20, 22))));
			assertTrue(message, message.contains("Runtime error (runtimeappsrv)") && message.contains("Connection refused"));
		}
		finally
		{
			server.stop();
		}
	}

	/** A packed web archive, whose web.xml names no configuration file: the server.cfg of the working directory. */
	@Test
	public void packedArchiveReadsTheWorkingDirectorysServerCfg() throws Exception
	{
		Path war = new File("target/appserver.war").getAbsoluteFile().toPath();
		// The archive is rebuilt on each run. The zip file system with create=true writes a new
		// war that holds only WEB-INF/web.xml. That copy drops every line containing the
		// configurationFile param-name.
		Files.deleteIfExists(war);
		try (FileSystem archive = FileSystems.newFileSystem(war, Map.of("create", "true")))
		{
			Files.createDirectory(archive.getPath("WEB-INF"));
			Files.write(archive.getPath("WEB-INF/web.xml"), Files.readAllLines(new File("src/main/webapp/WEB-INF/web.xml").toPath()).stream()
				.filter(line -> !line.contains("<param-name>configurationFile")).collect(Collectors.toList()));
		}
		File context = new File("target/packed-appserver.xml");
		// A Jetty context file deploys the war at /appserver without extracting it, so the
		// application runs from the packed archive.
		Files.write(context.toPath(), ("<!DOCTYPE Configure PUBLIC \"-//Jetty//Configure//EN\" \"http://www.eclipse.org/jetty/configure_9_3.dtd\">"
			+ "<Configure class=\"org.eclipse.jetty.webapp.WebAppContext\"><Set name=\"contextPath\">/appserver</Set>"
			+ "<Set name=\"war\">" + war + "</Set><Set name=\"extractWAR\">false</Set></Configure>").getBytes());
		// The runner is given the context file instead of a webapp path and runs in example, so
		// the page must name example/server.cfg.
		AppServerProcess server = new AppServerProcess("example", new String[] { "org.eclipse.jetty.runner.Runner", "--port" }, context.getAbsolutePath());
		try
		{
			String page = get("http://localhost:" + server.port + "/appserver/com.genexus.distributed.ServletAppServer");
			assertTrue(page, page.contains("example/server.cfg") && page.contains("ORB: StatelessApplicationServer"));
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void statefulSessionKeepsItsProcedure() throws Exception
	{
		File folder = new File("target/stateful-http");
		folder.mkdirs();
		// The copy turns remote admin off and names the SQL script by absolute path, because the
		// folder is target/stateful-http.
		String cfg = new String(Files.readAllBytes(new File("example/stateful/server.cfg").toPath()))
			.replace("RemoteAdminEnabled=1", "RemoteAdminEnabled=0")
			.replace("../example.sql", new File("example/example.sql").getAbsolutePath());
		Files.write(new File(folder, "server.cfg").toPath(), cfg.getBytes());
		AppServerProcess server = startContainer(folder.getPath());
		try
		{
			IORBClient client = ORBClientFactory.getORBClient("http://localhost:" + server.port + "/appserver", 10, "Example", 0);
			int handle = client.getNewHandle("Example", false);
			IRemoteProcedureWrapper deposit = client.getRemoteProcedure("appserver.pdeposit", handle);
			// Two deposits on the same stateful wrapper report numbers 1 and then 2, which shows
			// the session kept one procedure object. Each deposit updates one row.
			for (int number = 1; number <= 2; number++)
			{
				GXParameterPacker parms = new GXParameterPacker();
				parms.writeInt(2);
				parms.writeString("5.00");
				GXParameterUnpacker result = new GXParameterUnpacker(deposit.execute_r(parms.toByteArray()));
				assertEquals(1, result.readInt());
				assertEquals(number, result.readInt());
			}
			// Rolls back both deposits before disconnecting the handle.
			client.rollback(handle, "DEFAULT");
			client.disconnect(handle);
		}
		finally
		{
			server.stop();
		}
	}
}
