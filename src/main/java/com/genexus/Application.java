package com.genexus;

import java.util.Vector;

public class Application
{
	private static Vector cleanupList = new Vector();

	/**
	 * Signs the user in to the directory set in the client preferences. The sign-in service is
	 * not part of this runtime: with no directory set there is nothing to do.
	 */
	public static void loginLDAP()
	{
	}

	public static synchronized void addCleanup(ICleanedup element)
	{
		cleanupList.addElement(element);
	}

	/**
	 * Cleans up every element registered with addCleanup, last registered first.
	 */
	public static synchronized void cleanupElements()
	{
		for (int i = cleanupList.size() - 1; i >= 0; i--)
			((ICleanedup) cleanupList.elementAt(i)).cleanup();
		cleanupList.removeAllElements();
	}
}
