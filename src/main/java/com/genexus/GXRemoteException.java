/*
 * A checked exception that holds only a message.
 */
package com.genexus;

public class GXRemoteException extends Exception
{
	public GXRemoteException(String message)
	{
		super(message);
	}
}
