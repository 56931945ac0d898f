package com.genexus.uifactory;

/**
 * Hears the changes that typing makes to a text field's text.
 */
public interface ITextChangedListener
{
	/**
	 * The source is the text field whose text changed.
	 */
	void onTextChanged(Object source);
}
