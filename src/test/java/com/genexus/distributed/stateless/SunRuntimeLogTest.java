/*
 * Wraps one console stream twice with SunRuntimeLog.getLoggerStream, as output (true) and as error
 * (false). Each line must then show in its own TextArea of the log window, output at component 0
 * and errors at component 1, and also reach the console in order with CRLF endings.
 */
package com.genexus.distributed.stateless;

import static org.junit.Assert.*;

import java.awt.TextArea;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SunRuntimeLogTest
{
	@Test
	public void linesReachTheWindowAndTheConsole() throws Exception
	{
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream out = SunRuntimeLog.getLoggerStream(new PrintStream(console), true);
		PrintStream err = SunRuntimeLog.getLoggerStream(new PrintStream(console), false);
		out.println("served one request");
		err.println("an error");
		// An empty task run with invokeAndWait returns only after the events queued before it, so
		// the window's text is written before it is read.
		java.awt.EventQueue.invokeAndWait(() -> {});
		assertTrue(SunRuntimeLog.log.isShowing());
		assertEquals("served one request\n", ((TextArea) SunRuntimeLog.log.getComponent(0)).getText());
		assertEquals("an error\n", ((TextArea) SunRuntimeLog.log.getComponent(1)).getText());
		assertEquals("served one request\r\nan error\r\n", console.toString());
		SunRuntimeLog.log.dispose();
	}
}
