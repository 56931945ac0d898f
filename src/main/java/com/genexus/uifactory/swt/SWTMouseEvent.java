/*
 * Wraps an SWT MouseEvent with a click count, a source that can replace the widget, and a consumed
 * flag. SWTMouseListener checks that flag to stop passing one event on.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IMouseEvent;

import org.eclipse.swt.events.MouseEvent;

public class SWTMouseEvent implements IMouseEvent
{
	MouseEvent event;   

	int clickCount;
	Object source;
	public SWTMouseEvent(MouseEvent e)
	{
		this.event = e;
		this.clickCount = 1;
	}

	public SWTMouseEvent(MouseEvent e, int clickCount)
	{
		this.event = e;
		this.clickCount = clickCount;
	}



	/**
	 * Unless setSource already gave a source, falls back to the SWT event's source on the first
	 * call and caches it.
	 */
	public Object getSource()
	{
		if (source == null)
		{
			source = event.getSource();
		}
		return source;
	}

	protected void setSource(Object o)
	{
		this.source = o;
	}

	boolean consumed = false; 
	public void consume()
	{
		consumed = true;
	}
	public void resetConsume()
	{
		consumed = false;
	}
	public boolean isConsumed()
	{
		return consumed;
	}

	public boolean isPopupTrigger()
	{
		// Any button above the first, such as button 3, counts as a popup trigger.
		return event.button > 1;
	}

	public int getClickCount()
	{ 
		return clickCount;
	}

	public int getX()
	{
		return event.x;
	}
	public int getY()
	{
		return event.y;
	}

	public MouseEvent getEvent()
	{
		return event;
	}
}
