package com.genexus.distributed;

/**
 * An error of the application server (a database or application error) carried to an RMI client.
 * It is not a RemoteException: the clients report it without the retry they offer for those.
 */
public class GXRmiApplicationServerException extends Exception
{
	/**
	 * The message is what the RMI client reports.
	 */
	public GXRmiApplicationServerException(String message)
	{
		super(message);
	}
}
