package com.genexus.ui;

/**
 * A picture that no edit picture can edit for its type.
 */
public class InvalidPictureValue extends Exception
{
	/**
	 * A checked exception, so whoever builds an edit picture must handle it.
	 */
	public InvalidPictureValue(String message)
	{
		super(message);
	}
}
