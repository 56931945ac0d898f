/*
 * A checked exception that carries only a message.
 */
package com.genexus.distributed.stateful;

public class StatefulException extends Exception
{
	public StatefulException(String message)
	{
		super(message);
	}
}
