package com.genexus;

/**
 * Reports runtime errors. The type says what the user may answer: 0 only acknowledges, 1 may ask
 * to try again, 2 asks abort or retry. The answer 1 means retry; it comes only from a user, and
 * no user interface takes the runtime's messages here (ApplicationContext.isMsgsToUI), so every
 * error goes to stderr and the answer is abort.
 */
public class ErrorManager
{
	public static final int ABORT = 0;

	public int runtimeError(int handle, Throwable e, String messageId, String context, int type)
	{
		// An exception with no message prints "null". The handle and type do not change the
		// outcome.
		System.err.println("Runtime error (" + messageId + ") " + e.getMessage() + " [" + context + "]");
		return ABORT;
	}

	/** Nothing is kept from one error to the next. */
	public void reset()
	{
	}
}
