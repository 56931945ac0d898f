package com.genexus.uifactory.swt;

import com.genexus.uifactory.IItemEvent;

/**
 * A change of the selected item of a list; its source is the SWT widget.
 */
public class SWTItemEvent implements IItemEvent
{
	private Object source;

	/**
	 * SWTChoice passes its Combo here, which SWTComponentBase.isEventSource accepts.
	 */
	public SWTItemEvent(Object source)
	{
		this.source = source;
	}

	public Object getSource()
	{
		return source;
	}
}
