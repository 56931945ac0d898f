package com.genexus;

import java.util.Properties;
import java.util.Vector;

public class Application
{
	/**
	 * Elements are cleaned up in reverse order of registration, and the list is emptied
	 * afterwards.
	 */
	private static Vector cleanupList = new Vector();
	private static Messages clientMessages;
	private static LocalUtil clientLocalUtil;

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
		// Emptied so that a later call does not clean the same elements up twice.
		cleanupList.removeAllElements();
	}

	/**
	 * Ends the MDI client when its MDI frame is closed: every registered element is cleaned up,
	 * the MDI frame among them.
	 */
	public static void cleanupMDIClient()
	{
		cleanupElements();
	}

	/**
	 * The applet the runtime runs in; an application runs in none.
	 */
	public static java.applet.Applet getApplet()
	{
		return null;
	}

	/**
	 * The properties the ORB is initialised with: the host and port of its naming service, from
	 * the settings org.omg.CORBA.ORBInitialHost and org.omg.CORBA.ORBInitialPort (system
	 * properties; localhost and 900 when unset).
	 */
	public static Properties getORBProperties()
	{
		Properties properties = new Properties();
		properties.put("org.omg.CORBA.ORBInitialHost", System.getProperty("org.omg.CORBA.ORBInitialHost", "localhost"));
		properties.put("org.omg.CORBA.ORBInitialPort", System.getProperty("org.omg.CORBA.ORBInitialPort", "900"));
		return properties;
	}

	/**
	 * Ends a generated object: when it is the object that started the application, the program
	 * ends and every registered element is cleaned up.
	 */
	public static void cleanup(ModelContext context, Object caller, int remoteHandle)
	{
		// Only an object of exactly the package class ends the program; a subclass does not. The
		// handle is not used.
		if (context.getPackageClass() == caller.getClass())
			cleanupElements();
	}

	public static synchronized Messages getClientMessages()
	{
		// Synchronized, so threads that call this together share the one instance it creates.
		if (clientMessages == null)
			clientMessages = new Messages("messages.properties");
		return clientMessages;
	}

	/**
	 * The client's settings: client.cfg, found as ConfigFileFinder finds it.
	 */
	public static ClientPreferences getClientPreferences()
	{
		return ClientPreferences.getInstance(Application.class);
	}

	/**
	 * The client's local date functions, in the date order and century window of its settings.
	 */
	public static synchronized LocalUtil getClientLocalUtil()
	{
		if (clientLocalUtil == null)
			clientLocalUtil = new LocalUtil(getClientPreferences().getDATE_FMT(), getClientPreferences().getYEAR_LIMIT());
		return clientLocalUtil;
	}
}
