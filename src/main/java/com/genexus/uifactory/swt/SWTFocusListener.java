package com.genexus.uifactory.swt;

import com.genexus.uifactory.IFocusEvent;
import com.genexus.uifactory.IFocusListener;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Control;

/**
 * Fans the SWT focus events of a control out to registered listeners. It is also the event they
 * get, whose source is the given source instead of the SWT control.
 */
public class SWTFocusListener implements FocusListener, IFocusEvent
{
	private Vector list = new Vector();
	private Object source;

	public SWTFocusListener(Control control, Object source)
	{
		this.source = source;
		// Registers itself on the control at once.
		control.addFocusListener(this);
	}

	public void addListener(IFocusListener l)
	{
		list.addElement(l);
	}

	public void removeListener(IFocusListener l)
	{
		list.removeElement(l);
	}

	public Object getSource()
	{
		return source;
	}

	public void focusGained(FocusEvent e)
	{
		// Each listener gets this object as the event, so getSource returns the source given at
		// construction. A copy is walked, so listeners may change the list during the call.
		for (Enumeration en = ((Vector) list.clone()).elements(); en.hasMoreElements();)
			((IFocusListener) en.nextElement()).focusGained(this);
	}

	public void focusLost(FocusEvent e)
	{
		for (Enumeration en = ((Vector) list.clone()).elements(); en.hasMoreElements();)
			((IFocusListener) en.nextElement()).focusLost(this);
	}
}
