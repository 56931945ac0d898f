package com.genexus;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class GXutil
{
	/**
	 * The time zone that dates are shown and read in: the machine's.
	 */
	public static TimeZone defaultTimeZone = TimeZone.getDefault();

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
		// "db:1099" gives "db", and "db" stays "db".
		return index == -1 ? nameHost : nameHost.substring(0, index);
	}

	/**
	 * The port of a "host[:port]" address, or the default when it has none.
	 */
	public static int getPort(String nameHost, int defaultPort)
	{
		int index = nameHost.indexOf(':');
		// Blanks around the port are allowed: "db: 1099" gives 1099. Text that is not a number
		// throws NumberFormatException.
		return index == -1 ? defaultPort : Integer.parseInt(nameHost.substring(index + 1).trim());
	}

	/**
	 * The value in at least length digits, zeros in front.
	 */
	public static String padstr(long value, int length)
	{
		// 7 with length 3 gives "007".
		return padl(Long.toString(value), length, "0");
	}

	/**
	 * The first length characters of text (all of a shorter one).
	 */
	public static String left(String text, int length)
	{
		return text.length() > length? text.substring(0, length): text;
	}

	/**
	 * Text with fill in front up to length characters; a longer text stays as it is.
	 */
	public static String padl(String text, int length, String fill)
	{
		StringBuffer out = new StringBuffer(text);
		while (out.length() < length)
			out.insert(0, fill);
		return out.toString();
	}

	/**
	 * Text with fill after it up to length characters; a longer text stays as it is.
	 */
	public static String padr(String text, int length, String fill)
	{
		StringBuffer out = new StringBuffer(text);
		while (out.length() < length)
			out.append(fill);
		return out.toString();
	}

	/**
	 * The empty date, which no one types: 1 January of the year 1, the same each call.
	 */
	public static Date nullDate()
	{
		// A new object each call: compare with equals, not ==. Month 0 is January.
		return new GregorianCalendar(1, 0, 1).getTime();
	}

	/**
	 * The time of day of date on the day of the empty date.
	 */
	public static Date resetDate(Date date)
	{
		Calendar time = new GregorianCalendar();
		time.setTime(date);
		Calendar day = new GregorianCalendar();
		day.setTime(nullDate());
		day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		day.set(Calendar.SECOND, time.get(Calendar.SECOND));
		// Only hour, minute and second are copied. The milliseconds stay the empty date's 0.
		return day.getTime();
	}
}
