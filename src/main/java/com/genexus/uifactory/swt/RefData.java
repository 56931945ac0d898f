package com.genexus.uifactory.swt;

/**
 * A shared value (a Color or a Font) with the number of holders that still use it. It starts with
 * one holder, the one that created it.
 */
public class RefData
{
	private Object value;
	/**
	 * The creator is the first holder; countIsZero tells the last holder that everyone gave the
	 * value back.
	 */
	private int count = 1;

	public RefData(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public int getCount()
	{
		return count;
	}

	public void incCount()
	{
		count++;
	}

	public void decCount()
	{
		count--;
	}

	public boolean countIsZero()
	{
		return count == 0;
	}
}
