/*
 * Checked exception that carries only a message; INameService.bind declares it.
 */
package com.genexus.distributed;

public class ApplicationServerConnectException extends Exception
{
	public ApplicationServerConnectException(String message)
	{
		super(message);
	}
}
