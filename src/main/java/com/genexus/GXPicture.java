package com.genexus;

/**
 * The characters of a picture. Its editable positions are '9' (a digit), 'Z' (a digit or a
 * blank), 'X' (any character) and '!' (any character, kept in upper case); a separator is one of
 * the characters that a picture puts between them.
 */
public class GXPicture
{
	static final String EDITABLE = "9ZX!";
	static final String SEPARATORS = "/-:.,";

	public static boolean isSeparator(char c)
	{
		// Any character outside this list, such as a blank or a letter, is not a separator.
		return SEPARATORS.indexOf(c) != -1;
	}
}
