/*
 * Wraps an SWT KeyEvent and its source object for the uifactory key interface. The first wrapper
 * built for an SWT event stores itself in the event's data field, and consume clears the key
 * fields of that event, so every later reader sees no key.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IKeyEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

	public class SWTKeyEvent implements IKeyEvent
{
	private KeyEvent keyEvent;
	private Object source;
 
	public boolean isControlDown()
	{
        return keyEvent.keyCode == SWT.CTRL || (keyEvent.stateMask & SWT.CTRL) != 0;
	}

	public boolean isShiftDown()
	{
        return keyEvent.keyCode == SWT.SHIFT || (keyEvent.stateMask & SWT.SHIFT) != 0;
	}

	public SWTKeyEvent(Object source, KeyEvent e)
	{
		this.source = source;
		keyEvent = e;

		if (keyEvent.data == null)
		{
			keyEvent.data = this;
		}
	}

	public Object getUIPeer()
	{
		return keyEvent;
	}

	boolean  consumed = false;

	public void consume()
	{
		keyEvent.keyCode = 0;
		keyEvent.stateMask = 0;
		keyEvent.character = 0;
		
		consumed = true;
	}

	/**
	 * Reads the flag of the wrapper stored in data, which is the first one built for this SWT
	 * event and not necessarily this object.
	 */
	public boolean isConsumed()
	{
		return ((SWTKeyEvent)keyEvent.data).consumed;
	}

	public int getKeyCode()
	{
		return keyEvent.keyCode;
	}

	public char getKeyChar()
	{
		return keyEvent.character;
	}

	public Object getSource()
	{
		return source;
	}
 

	public void filterAltGr()
	{
		// not implemented
	}

	public void transferPreviousFocus()
	{
		// not implemented
		System.err.println("SWTKeyEvent.transferPreviousFocus()");
	}

	public void transferFocus()
	{
		// not implemented
		System.err.println("SWTKeyEvent.transferFocus()");
	}

	public KeyEvent getKeyEvent()
	{
		return keyEvent;
	}
}
