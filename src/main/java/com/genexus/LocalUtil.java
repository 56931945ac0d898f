package com.genexus;

import com.genexus.util.GXSimpleDateFormat;

import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The client's local date functions: the order of day, month and year in its dates (the client
 * preference DATE_FMT: "MDY", "DMY" or "YMD") and the first year of the century window that two
 * digit years fall in (YEAR_LIMIT: with 40, "39" is 2039 and "40" is 1940).
 */
public class LocalUtil
{
	private String dateFormat;
	private int firstYear;

	public LocalUtil(String dateFormat, int firstYear)
	{
		this.dateFormat = dateFormat;
		this.firstYear = firstYear;
	}

	/**
	 * The format of a date or time picture, position for position: "99/99/99 99:99" gives
	 * "MM/dd/yy HH:mm" in the order MDY.
	 */
	public String pictureToDateFormat(String picture)
	{
		// Letters for SimpleDateFormat: M stays month, D and Y become d and y, and H, m, s follow
		// for the time. With MDY this gives "MdyHms". A picture with no date uses only "Hms".
		String fields = (PictureFormatter.isDateInPicture(picture)? dateFormat.replace('D', 'd').replace('Y', 'y'): "") + "Hms";
		StringBuffer format = new StringBuffer();
		int field = -1;
		for (int i = 0; i < picture.length(); i++)
		{
			char c = picture.charAt(i);
			if (c == '9')
			{
				// Each run of 9s is one field. Runs past the known fields keep their '9'.
				if (i == 0 || picture.charAt(i - 1) != '9')
					field++;
				if (field < fields.length())
					c = fields.charAt(field);
			}
			format.append(c);
		}
		return format.toString();
	}

	/**
	 * The date that text shows in picture, or null when it is not a valid date (no day or month
	 * rolls over).
	 */
	public Date dateOk1(String text, String picture)
	{
		GXSimpleDateFormat format = new GXSimpleDateFormat(pictureToDateFormat(picture));
		format.setTimeZone(GXutil.defaultTimeZone);
		// Not lenient, so "02/30/24" fails instead of rolling over into March.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		// Characters left after the date make it invalid. An empty text parses nothing and gives
		// null.
		return position.getIndex() == text.length()? date: null;
	}

	/**
	 * Whether the date at the start of text has a day, month and year that make a date; the year
	 * may be short.
	 */
	public boolean dateOk(String text)
	{
		// At most three parts, so any time stays with the year and is cut at its first blank:
		// "12/31/24 10:30" gives the year "24".
		String[] parts = text.split("[/.-]", 3);
		if (parts.length < 3)
			return false;
		String year = parts[2].trim();
		if (year.indexOf(' ') != -1)
			year = year.substring(0, year.indexOf(' '));
		String[] fields = new String[]{PrivateUtilities.trimSpaces(parts[0]), PrivateUtilities.trimSpaces(parts[1]), year};
		try
		{
			Calendar calendar = new GregorianCalendar();
			calendar.setLenient(false);
			calendar.clear();
			// The parts are taken in the order of the date format: with DMY the first part is the
			// day.
			calendar.set(Integer.parseInt(getYear(fields[dateFormat.indexOf('Y')])),
				Integer.parseInt(fields[dateFormat.indexOf('M')]) - 1,
				Integer.parseInt(fields[dateFormat.indexOf('D')]));
			// A non-lenient calendar checks its fields only when they are computed.
			// NumberFormatException is an IllegalArgumentException, so parts that are not numbers
			// also give false.
			calendar.getTime();
			return true;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	/**
	 * The four digits of a year: one below 100 falls in the century window.
	 */
	public String getYear(String year)
	{
		int value = Integer.parseInt(year.trim());
		if (value < 100)
			value += value < firstYear? 2000: 1900;
		return GXutil.padl(Integer.toString(value), 4, "0");
	}

	/**
	 * A date text whose picture has a two-digit year, with that year in four digits; picture[0]
	 * becomes the picture of the new text. A year that the date last set ends in keeps that
	 * date's century, others fall in the century window.
	 */
	public String yearTo4Digits(String text, String[] picture, Date dateSet, int gxType)
	{
		String format = pictureToDateFormat(picture[0]);
		int pos = format.indexOf("yy");
		// The text is unchanged when the picture has no two-digit year or already has four, or
		// when the year is short or blank.
		if (pos == -1 || format.indexOf("yyy") != -1 || text.length() < pos + 2 || text.substring(pos, pos + 2).trim().length() == 0)
			return text;
		String year = getYear(PrivateUtilities.trimSpaces(text.substring(pos, pos + 2)));
		// The empty date is left out: its year 1 would turn "01" into "0001".
		if (dateSet != null && !dateSet.equals(GXutil.nullDate()))
		{
			Calendar set = new GregorianCalendar(GXutil.defaultTimeZone);
			set.setTime(dateSet);
			// With a date set in 2045 and the limit 40, "45" gives 2045 instead of the window's
			// 1945.
			if (set.get(Calendar.YEAR) % 100 == Integer.parseInt(year) % 100)
				year = GXutil.padl(Integer.toString(set.get(Calendar.YEAR)), 4, "0");
		}
		// The picture grows two positions, so it matches the four-digit text.
		picture[0] = picture[0].substring(0, pos) + "9999" + picture[0].substring(pos + 2);
		return text.substring(0, pos) + year + text.substring(pos + 2);
	}

	/**
	 * A date and time as text, such as "12/31/2024 10:30:00" in the order MDY.
	 */
	public String ttoc(Date date)
	{
		GXSimpleDateFormat format = new GXSimpleDateFormat(pictureToDateFormat("99/99/9999 99:99:99"));
		format.setTimeZone(GXutil.defaultTimeZone);
		return format.gxFormat(date);
	}
}
