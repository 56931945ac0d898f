package com.genexus;

/**
 * Reads the parts of date and time pictures and texts: "99/99/99" is a date, "99:99" a time, and
 * "99/99/9999 99:99:99" a date followed by a time.
 */
public class PictureFormatter
{
	/**
	 * A date text is empty when it holds no digit: only blanks and separators.
	 */
	public static boolean isDateEmpty(String text)
	{
		for (int i = 0; i < text.length(); i++)
			if (Character.isDigit(text.charAt(i)))
				return false;
		return true;
	}

	/**
	 * The time part of a picture (from the word that holds ':' to the end), or "" when it has none.
	 */
	public static String getTimePictureInPicture(String picture)
	{
		int colon = picture.indexOf(':');
		if (colon == -1)
			return "";
		// For "99/99/9999 99:99:99" the last blank before ':' is at 10, giving "99:99:99"; with no
		// blank the whole picture is the time part.
		return picture.substring(picture.lastIndexOf(' ', colon) + 1);
	}

	public static boolean isTimeInPicture(String picture)
	{
		return picture.indexOf(':') != -1;
	}

	public static boolean isDateInPicture(String picture)
	{
		// The trimmed picture must be longer than its time part: "99:99" gives false and "99/99/99
		// 99:99" gives true.
		return picture.trim().length() > getTimePictureInPicture(picture).length();
	}
}
