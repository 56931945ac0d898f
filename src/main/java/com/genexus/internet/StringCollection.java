/*
 * Stores strings in insertion order and reads them back by one-based position.
 */
package com.genexus.internet;

import java.util.Vector;

/**
 * A list of strings, numbered from 1.
 */
public class StringCollection
{
	private Vector items = new Vector();

	public void add(String item)
	{
		items.addElement(item);
	}

	public int getCount()
	{
		return items.size();
	}

	public String item(int index)
	{
		// A position of 0, or past getCount, throws ArrayIndexOutOfBoundsException.
		return (String) items.elementAt(index - 1);
	}
}
