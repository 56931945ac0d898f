package com.genexus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

public class PrivateUtilities
{
	public static String getStackTraceAsString(Throwable e)
	{
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static byte[] readToByteArray(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// Reads to the end of the stream in 8192-byte blocks; the stream is left open for the
		// caller.
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static boolean isClassPresent(String className)
	{
		try
		{
			// Throwable is caught so that a class that fails to load or initialize also counts as
			// absent.
			Class.forName(className);
			return true;
		}
		catch (Throwable e)
		{
			return false;
		}
	}

	/**
	 * Sets a field of the object's class, whatever its access; a class without the field is left
	 * as it is.
	 */
	public static void setFieldValue(Object object, String fieldName, Object value)
	{
		try
		{
			// Only fields declared by the object's own class are found, not inherited ones; any
			// failure is ignored.
			Field field = object.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(object, value);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * A caption without the '&' that marks its mnemonic key; "&&" stands for a plain '&'.
	 */
	public static String removeMnemonicKey(String caption)
	{
		// "&File" gives "File" and "A&&B" gives "A&B"; a trailing '&' has nothing after it and
		// stays.
		return caption.replaceAll("&(.)", "$1");
	}

	/**
	 * Text without any of its blanks.
	 */
	public static String trimSpaces(String text)
	{
		return text.replace(" ", "");
	}

	/**
	 * Prints the stack of the caller to the error output.
	 */
	public static void printTrace()
	{
		new Throwable().printStackTrace();
	}
}
