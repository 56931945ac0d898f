package com.genexus;

public class ApplicationContext
{
	/**
	 * One context per class loader, created when the class loads, so every caller shares one
	 * ErrorManager.
	 */
	private static ApplicationContext instance = new ApplicationContext();

	private ErrorManager errorManager = new ErrorManager();

	public static ApplicationContext getInstance()
	{
		return instance;
	}

	public ErrorManager getErrorManager()
	{
		return errorManager;
	}

	/**
	 * Whether the runtime's messages go to a user interface; none takes them here, so they go to
	 * stderr.
	 */
	public boolean isMsgsToUI()
	{
		return false;
	}

	/**
	 * Whether the objects run from the developer menu that the generator builds; here each
	 * object starts as its own program.
	 */
	public boolean isDeveloperMenu()
	{
		return false;
	}
}
