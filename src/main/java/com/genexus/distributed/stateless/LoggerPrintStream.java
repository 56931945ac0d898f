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

	public void print(String str) 
	{
		buffer += str;
	}

	public void println(String str) 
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
			buffer = "";
		}
		catch (IOException e) 
		{
		}
	}


}
