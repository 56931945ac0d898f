package com.genexus.distributed;

/**
 * The application server's log: its lines go to the server's standard output.
 */
public class ApplicationServerLog
{
	/**
	 * The message is printed as given, with nothing added.
	 */
	public static void printLog(String message)
	{
		System.out.println(message);
	}
}
