package com.genexus.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The date format of a date picture, such as "MM/dd/yy" for "99/99/99".
 */
public class GXSimpleDateFormat extends SimpleDateFormat
{
	public GXSimpleDateFormat(String pattern)
	{
		super(pattern);
	}

	/**
	 * The text that shows the date in the picture.
	 */
	public String gxFormat(Date date)
	{
		// Like any SimpleDateFormat, this must not be used by two threads at once.
		return format(date);
	}
}
