package com.genexus;

public class GXutil
{
	public static String upper(String s)
	{
		return s.toUpperCase();
	}

	/**
	 * The host of a "host[:port]" address.
	 */
	public static String getHost(String nameHost)
	{
		int index = nameHost.indexOf(':');
		return index == -1 ? nameHost : nameHost.substring(0, index);
	}

	/**
	 * The port of a "host[:port]" address, or the default when it has none.
	 */
	public static int getPort(String nameHost, int defaultPort)
	{
		int index = nameHost.indexOf(':');
		return index == -1 ? defaultPort : Integer.parseInt(nameHost.substring(index + 1).trim());
	}

	/**
	 * The value in at least length digits, zeros in front.
	 */
	public static String padstr(long value, int length)
	{
		StringBuilder text = new StringBuilder(Long.toString(value));
		while (text.length() < length)
			text.insert(0, '0');
		return text.toString();
	}
}
