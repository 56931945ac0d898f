package com.genexus.util;

import java.util.ArrayList;

/**
 * A Vector without synchronization, for lists used on one thread.
 */
public class FastVector extends ArrayList
{
	public void addElement(Object o)
	{
		add(o);
	}

	public Object elementAt(int index)
	{
		return get(index);
	}

	public void removeElementAt(int index)
	{
		// The int parameter picks ArrayList.remove(int), so this removes by index, not by object.
		remove(index);
	}

	public void removeAllElements()
	{
		clear();
	}
}
