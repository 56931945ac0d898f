/*
 * A checked exception that holds only a message.
 */
package com.genexus;

public class GXDBException extends Exception
{
	public GXDBException(String message)
	{
		super(message);
	}
}
