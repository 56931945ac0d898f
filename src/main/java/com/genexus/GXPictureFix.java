package com.genexus;

/**
 * A fixed mask: a picture whose every position is either editable (see GXPicture) or a
 * character that the text always shows there. Texts laid on the mask keep its length.
 */
public class GXPictureFix
{
	private String picture;
	private int length;

	public GXPictureFix(String picture, int length)
	{
		this.picture = picture;
		this.length = length;
	}

	private boolean isEditable(int pos)
	{
		// Out-of-range positions, -1 among them, are never editable, so callers may pass them
		// unchecked.
		return pos >= 0 && pos < length && GXPicture.EDITABLE.indexOf(picture.charAt(pos)) != -1;
	}

	/**
	 * The empty text: blanks at the editable positions, the mask's own characters elsewhere.
	 */
	public String nullMask()
	{
		return space(picture, 0, length);
	}

	/**
	 * Lays text on the mask: its characters fill the editable positions in turn, and a character
	 * of the text that equals the mask's character at a fixed position stands for it. So a text
	 * that already shows the mask keeps its places ("12/  /99"), and bare characters are spread
	 * over the editable positions ("120599" gives "12/05/99"). Missing characters are blanks. A
	 * number laid on a numeric picture with a decimal point is aligned on it: "12.5" on "ZZZ9.99"
	 * gives "  12.50".
	 */
	public String format(String text)
	{
		int point = picture.indexOf('.');
		int textPoint = text.indexOf('.');
		// Aligned only when the picture is numeric (no 'X' or '!') and both the picture and the
		// text have a point.
		if (point != -1 && textPoint != -1 && picture.indexOf('X') == -1 && picture.indexOf('!') == -1)
		{
			int digits = 0, decimals = 0;
			// Counts editable positions before and after the point. "ZZZ9.99" gives 4 digits and 2
			// decimals.
			for (int i = 0; i < length; i++)
				if (isEditable(i) && i < point)
					digits++;
				else if (isEditable(i))
					decimals++;
			// "12.5" becomes "  12" + "." + "50". padl never cuts, so a longer integer part shifts
			// the rest.
			text = GXutil.padl(text.substring(0, textPoint), digits, " ") + "." + GXutil.padr(text.substring(textPoint + 1), decimals, "0");
		}
		StringBuffer out = new StringBuffer(length);
		int j = 0;
		for (int i = 0; i < length; i++)
		{
			if (isEditable(i))
			{
				// Past the end of the text the position gets a blank, and j still advances.
				out.append(j < text.length()? text.charAt(j): ' ');
				j++;
			}
			else
			{
				out.append(picture.charAt(i));
				// A matching character is used up in place of the fixed one. Any other character
				// stays for the next editable position.
				if (j < text.length() && text.charAt(j) == picture.charAt(i))
					j++;
			}
		}
		return out.toString();
	}

	/**
	 * The text with its editable positions from start to end (excluded) blanked.
	 */
	public String space(String text, int start, int end)
	{
		StringBuffer out = new StringBuffer(text);
		// Also bounded by the text, which may be shorter than the mask.
		for (int i = start; i < end && i < out.length(); i++)
			if (isEditable(i))
				out.setCharAt(i, ' ');
		return out.toString();
	}

	/**
	 * The first editable position at or after pos, or -1 when none follows.
	 */
	public int getPos(int pos)
	{
		// Clamped, so a negative pos searches from the start.
		for (int i = Math.max(pos, 0); i < length; i++)
			if (isEditable(i))
				return i;
		return -1;
	}

	/**
	 * The last editable position at or before pos, or -1 when none comes before.
	 */
	public int getAnt(int pos)
	{
		// Clamped, so a pos past the end searches from the last position.
		for (int i = Math.min(pos, length - 1); i >= 0; i--)
			if (isEditable(i))
				return i;
		return -1;
	}

	/**
	 * Whether the mask takes c at position pos: '9' a digit, 'Z' a digit or a blank, 'X' and '!'
	 * any character. A fixed position or none (-1) takes nothing.
	 */
	public boolean isValid(char c, int pos)
	{
		if (!isEditable(pos))
			return false;
		switch (picture.charAt(pos))
		{
			case '9':
				return Character.isDigit(c);
			case 'Z':
				return Character.isDigit(c) || c == ' ';
			default:
				return true;
		}
	}

	/**
	 * The character that typing c at position pos writes into the text s.
	 */
	public char getCaret(char c, int pos, StringBuffer s)
	{
		// Only '!' changes c. pos must lie within the picture, or charAt throws.
		return picture.charAt(pos) == '!'? Character.toUpperCase(c): c;
	}
}
