/*
 * An unchecked exception; built from a cause, it takes the cause's message and keeps the cause.
 */
package com.genexus;

public class GXRuntimeException extends RuntimeException
{
	public GXRuntimeException(String message)
	{
		super(message);
	}

	public GXRuntimeException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}
