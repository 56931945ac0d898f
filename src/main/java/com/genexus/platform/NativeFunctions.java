package com.genexus.platform;

import com.genexus.RunnableThrows;

import com.sun.jna.Function;
import com.sun.jna.Pointer;

/**
 * What the runtime needs to know of the virtual machine it runs on.
 */
public class NativeFunctions
{
	private static NativeFunctions instance = new NativeFunctions();

	public static NativeFunctions getInstance()
	{
		return instance;
	}

	public static boolean isWindows()
	{
		// Case-insensitive, so any os.name starting with "Windows" matches.
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	/** The browser's virtual machine, which only ran applets. */
	public static boolean isNetscape()
	{
		return false;
	}

	/** The Microsoft virtual machine. */
	public static boolean isMicrosoft()
	{
		return false;
	}

	/** A virtual machine of version 1.2 or later. */
	public static boolean is12()
	{
		return isVersion("1.2");
	}

	/** A virtual machine of version 1.3 or later. */
	public static boolean is13()
	{
		return isVersion("1.3");
	}

	private static boolean isVersion(String version)
	{
		String specification = System.getProperty("java.specification.version");
		// Since Java 9 the specification version has no "1." prefix (for example "17") and counts
		// as later than any 1.x. Versions such as "1.8" compare as text against "1.2" or "1.3".
		return !specification.startsWith("1.") || specification.compareTo(version) >= 0;
	}

	/**
	 * Stops the drawing of the window of this handle until it is called with 0 (Windows only: it
	 * calls user32's LockWindowUpdate).
	 */
	public void lockWindowUpdate(int handle)
	{
		// ALT_CONVENTION is stdcall, which Win32 API functions use. The int handle is widened into
		// a native pointer.
		Function.getFunction("user32", "LockWindowUpdate", Function.ALT_CONVENTION).invokeInt(new Object[] {new Pointer(handle)});
	}

	/**
	 * Runs the code with the rights it needs; this virtual machine gives them to the code as it
	 * is, so it runs directly.
	 */
	public void executeWithPermissions(Runnable runnable, int permissions)
	{
		runnable.run();
	}

	public Object executeWithPermissions(RunnableThrows runnable, int permissions) throws Exception
	{
		return runnable.run();
	}
}
