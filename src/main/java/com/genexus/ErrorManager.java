package com.genexus;

/**
 * Reports runtime errors. The type says what the user may answer: 0 only acknowledges, 1 may ask
 * to try again, 2 asks abort or retry. The answer 1 means retry; it comes only from a user, so a
 * run whose messages do not go to a user interface never retries.
 */
public class ErrorManager
{
	public static final int ABORT = 0;
	public static final int RETRY = 1;

	public int runtimeError(int handle, Throwable e, String messageId, String context, int type)
	{
		System.err.println("Runtime error (" + messageId + ") " + e.getMessage() + " [" + context + "]");
		if (type != 0 && ApplicationContext.getInstance().isMsgsToUI())
			return askRetry(e.getMessage());
		return ABORT;
	}

	/**
	 * Asks the user whether to try again; the user interface installs its own question.
	 */
	protected int askRetry(String message)
	{
		return ABORT;
	}

	/** Nothing is kept from one error to the next. */
	public void reset()
	{
	}
}
