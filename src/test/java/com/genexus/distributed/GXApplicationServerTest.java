package com.genexus.distributed;

import static org.junit.Assert.*;

import com.genexus.GXDBException;
import com.genexus.db.Namespace;
import com.genexus.util.IniFile;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class GXApplicationServerTest
{
	@Test
	public void aPooledUserNeedsItsPassword() throws Exception
	{
		File cfg = new File("target/password/server.cfg");
		cfg.getParentFile().mkdirs();
		Files.write(cfg.toPath(), new String(Files.readAllBytes(new File("example/server.cfg").toPath()))
			.replace("mem:example", "mem:password").replace("example.sql", new File("example/example.sql").getAbsolutePath()).getBytes());
		Namespace.createNamespaces(new IniFile(cfg.getPath()));
		GXApplicationServer server = new GXApplicationServer((byte) 1);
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
}
