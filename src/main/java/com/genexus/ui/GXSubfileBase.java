package com.genexus.ui;

/**
 * A subfile (a grid of rows) of a work panel's form. A suggest list chosen in one of its cells
 * updates the cell's value.
 */
public abstract class GXSubfileBase implements IFocusableControl
{
	/**
	 * Each subclass moves the chosen suggestion into the cell's value.
	 */
	public abstract void updateSuggest();
}
