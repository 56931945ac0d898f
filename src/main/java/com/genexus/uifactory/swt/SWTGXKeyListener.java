/*
 * Forwards key presses from one SWTTextField to a list of IGXKeyListener objects. The constructor
 * registers this object as the field's key listener, and addListener and removeListener edit the
 * list. keyPressed passes each press to every listener in the order they were added, and dispose
 * empties the list.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IGXKeyListener;
import com.genexus.uifactory.IKeyEvent;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.UIFactory;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Control;

public class SWTGXKeyListener implements IKeyListener
{
	/**
	 * Registered IGXKeyListener objects in the order they were added; the same listener may appear
	 * twice.
	 */
	private Vector list;
	private SWTTextField textField;
	private Control source;

	public SWTGXKeyListener(SWTTextField textField)
	{
		list = new Vector();
		this.textField = textField;
		this.source = (Control)textField.getUIPeer();
		textField.addKeyListener(this);
	}

	protected void setUIPeer(Control source)
	{
		this.source = source;
	}

	public void dispose()
	{
		// iterate over a copy so removals do not skip elements
		Enumeration enumeration = ((Vector) list.clone()).elements();
		while (enumeration.hasMoreElements())
		{
			removeListener((IGXKeyListener)enumeration.nextElement());
		}
	}

	/**
	 * If the listener was added more than once, only its first occurrence is removed.
	 */
	public void removeListener(IGXKeyListener l)
	{
		list.removeElement(l);
	}

	public void addListener(IGXKeyListener keyListener)
	{
		list.addElement(keyListener);
	}

	public void keyTyped(IKeyEvent evt)
	{
	}
	/**
	 * evt must be an SWTKeyEvent. Each listener gets keySpecialTyped with the key code and then
	 * keyCharTyped with the character, except for backspace and delete, which reach only
	 * keySpecialTyped.
	 */
	public void keyPressed(IKeyEvent evt)
	{
		IGXKeyListener listener;
		KeyEvent keyEvent = ((SWTKeyEvent) evt).getKeyEvent();
		Enumeration e = list.elements();
		while (e.hasMoreElements())
		{
			listener = (IGXKeyListener) e.nextElement();
			listener.keySpecialTyped( evt, keyEvent.keyCode);
			if (!UIFactory.getKeyCodes().isBackSpace(keyEvent.keyCode) && !UIFactory.getKeyCodes().isDelete(keyEvent.keyCode))
			{
				listener.keyCharTyped( evt, keyEvent.character);
			}
		}
	}

	public void keyReleased(IKeyEvent evt)
	{
	}
}
