/*
 * Collects text from print until println, then sends the whole line to the runtime log as stdout
 * or stderr and writes it to the wrapped stream followed by CRLF.
 */
package com.genexus.distributed.stateless;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

class LoggerPrintStream extends PrintStream 
{

	/* Logger para stdout y stderr */
	SunRuntimeLog LOG	= SunRuntimeLog.log;
	private boolean isStdOut;

	LoggerPrintStream(OutputStream out, boolean isStdOut) 
	{
		super(out);
		this.isStdOut = isStdOut;
	}

	String buffer = "";

	public synchronized void print(String str) 
	{
		buffer += str;
	}

	public synchronized void println(String str) 
	{
		try	
		{
			buffer += str;
			if (isStdOut) 
			{
				LOG.addStdOut(buffer);
			}
			else 
			{
				LOG.addStdErr(buffer);
			}
			out.write((buffer + "\r\n").getBytes());
			out.flush();
			// The buffer is only reset after a successful write. On IOException it keeps its text,
			// and the error is swallowed.
			buffer = "";
		}
		catch (IOException e) 
		{
		}
	}

	public void println(Object obj)
	{
		println(String.valueOf(obj));
	}


}
