package com.genexus;

public class ApplicationContext
{
	private static ApplicationContext instance = new ApplicationContext();

	private ErrorManager errorManager = new ErrorManager();
	private boolean msgsToUI = false;

	public static ApplicationContext getInstance()
	{
		return instance;
	}

	public ErrorManager getErrorManager()
	{
		return errorManager;
	}

	public boolean isMsgsToUI()
	{
		return msgsToUI;
	}

	public void setMsgsToUI(boolean msgsToUI)
	{
		this.msgsToUI = msgsToUI;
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
