package com.genexus;

/**
 * The data types of the values that generated controls edit.
 */
public class GXTypeConstants
{
	public static final int NUMERIC = 1;
	public static final int CHAR = 2;
	public static final int DATE = 3;
	public static final int DATETIME = 4;
	public static final int LONGVARCHAR = 5;

	/**
	 * The types whose values are java.util.Date.
	 */
	public static boolean isJavaDate(int type)
	{
		// Only these two. NUMERIC, CHAR and LONGVARCHAR values are not dates.
		return type == DATE || type == DATETIME;
	}
}
