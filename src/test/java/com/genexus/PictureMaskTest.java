/*
 * Checks GXPictureFix masks and LocalUtil date parsing against worked examples, with one shared
 * picture "99/99/99" of length 8. In these masks a 9 position takes only digits and a Z position
 * also takes a space. X and ! positions take letters, and ! upper-cases them. Any other character
 * is a fixed separator that no input may replace.
 */
package com.genexus;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The mask rules that fixed-picture editing rests on, and the client's local date functions.
 */
public class PictureMaskTest
{
	private GXPictureFix date = new GXPictureFix("99/99/99", 8);

	@Test
	public void textIsLaidOnTheEditablePositionsAndSeparatorsStay()
	{
		assertEquals("  /  /  ", date.nullMask());
		assertEquals("12/05/99", date.format("120599"));
		// Text that already carries separators is laid position by position, so its blanks stay
		// blank.
		assertEquals("12/  /99", date.format("12/  /99"));
		// Blanks the editable positions from 1 up to 5 and keeps the separators, so 12/05/99
		// becomes 1 /  /99.
		assertEquals("1 /  /99", date.space("12/05/99", 1, 5));
		assertEquals("(12) 3-  ", new GXPictureFix("(99) 9-ZZ", 9).format("123"));
		// Z positions pad with spaces, so 12.5 right-aligns as "  12.50". A leading 0 that is
		// given in the text is kept, as the next line shows.
		assertEquals("  12.50", new GXPictureFix("ZZZ9.99", 7).format("12.5"));
		assertEquals("0123.45", new GXPictureFix("ZZZ9.99", 7).format("0123.45"));
	}

	@Test
	public void positionsSkipSeparators()
	{
		// getPos(2) lands on 3 because position 2 is the first '/'. Past the end, at 8, it gives
		// -1. getAnt steps back the same way, from 2 to 1.
		assertEquals(3, date.getPos(2));
		assertEquals(-1, date.getPos(8));
		assertEquals(1, date.getAnt(2));
		assertEquals(-1, date.getAnt(-1));
	}

	@Test
	public void eachPositionTakesOnlyItsCharacters()
	{
		GXPictureFix mask = new GXPictureFix("9Z/X!", 5);
		assertTrue(mask.isValid('7', 0));
		assertFalse(mask.isValid('a', 0));
		assertFalse(mask.isValid(' ', 0));
		assertTrue(mask.isValid(' ', 1));
		assertFalse(mask.isValid('7', 2));
		assertTrue(mask.isValid('a', 3));
		assertFalse(mask.isValid('7', -1));
		assertEquals('A', mask.getCaret('a', 4, new StringBuffer("     ")));
		assertEquals('a', mask.getCaret('a', 3, new StringBuffer("     ")));
	}

	@Test
	public void datePicturesGiveTheirFormatInTheClientsOrder()
	{
		LocalUtil mdy = new LocalUtil("MDY", 40);
		// Each run of 9s becomes a field in the client's order. With MDY, 99/99/99 99:99 becomes
		// MM/dd/yy HH:mm, and four 9s give yyyy.
		assertEquals("MM/dd/yy HH:mm", mdy.pictureToDateFormat("99/99/99 99:99"));
		assertEquals("dd-MM-yyyy", new LocalUtil("DMY", 40).pictureToDateFormat("99-99-9999"));
		assertEquals("HH:mm:ss", mdy.pictureToDateFormat("99:99:99"));
		assertEquals("99:99", PictureFormatter.getTimePictureInPicture("99/99/99 99:99"));
		assertFalse(PictureFormatter.isDateInPicture("99:99"));
		assertTrue(PictureFormatter.isDateEmpty("  /  /  "));
	}

	@Test
	public void datesAreReadWithoutRollingOver()
	{
		LocalUtil mdy = new LocalUtil("MDY", 40);
		// dateOk1 gives null for February 30 instead of rolling over into March. dateOk judges the
		// leap year from a two-digit year, accepting 24 and refusing 23, and it refuses a blank
		// day.
		assertEquals(date(2024, 12, 31), mdy.dateOk1("12/31/2024", "99/99/9999"));
		assertNull(mdy.dateOk1("02/30/2024", "99/99/9999"));
		assertTrue(mdy.dateOk("02/29/24  "));
		assertFalse(mdy.dateOk("02/29/23  "));
		assertFalse(mdy.dateOk("02/  /2024"));
	}

	@Test
	public void shortYearsFallInTheCenturyWindowOrTheSetDatesCentury()
	{
		LocalUtil mdy = new LocalUtil("MDY", 40);
		// With 40 as the window, 39 becomes 2039 and 40 becomes 1940.
		assertEquals("2039", mdy.getYear("39"));
		assertEquals("1940", mdy.getYear("40"));
		String[] picture = {"99/99/99"};
		// yearTo4Digits widens the picture inside the one-element array, which is why the array is
		// reset before the next call. When it is given a date, it takes that date's century
		// instead, so 24 becomes 1924.
		assertEquals("12/31/2024", mdy.yearTo4Digits("12/31/24", picture, null, GXTypeConstants.DATE));
		assertEquals("99/99/9999", picture[0]);
		picture[0] = "99/99/99";
		assertEquals("12/31/1924", mdy.yearTo4Digits("12/31/24", picture, date(1924, 1, 1), GXTypeConstants.DATE));
	}

	private static Date date(int year, int month, int day)
	{
		// GregorianCalendar counts months from 0, hence month - 1. The time is midnight local
		// time.
		return new GregorianCalendar(year, month - 1, day).getTime();
	}
}
