package com.genexus.uifactory.swt;

import com.genexus.uifactory.IActionEvent;

import org.eclipse.swt.events.SelectionEvent;

/**
 * The action of a button, menu item or field; its source is the control, not the SWT widget.
 */
public class SWTActionEvent implements IActionEvent
{
	private Object source;

	/**
	 * The SWT event is not kept, so listeners see only the source given here.
	 */
	public SWTActionEvent(Object source, SelectionEvent event)
	{
		this.source = source;
	}

	public Object getSource()
	{
		return source;
	}
}
