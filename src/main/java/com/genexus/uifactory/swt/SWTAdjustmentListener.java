/*
 * Reports each move of an SWT scroll bar to IAdjustmentListener callbacks. The constructor
 * registers this adapter on the bar, and each selection event passes the bar's current selection
 * value to every listener registered at that moment.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IAdjustmentListener;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Tells registered listeners the new value of a scroll bar each time the user moves it.
 */
public class SWTAdjustmentListener extends SelectionAdapter
{
	private Vector list = new Vector();
	private ScrollBar bar;

	public SWTAdjustmentListener(ScrollBar bar)
	{
		this.bar = bar;
		bar.addSelectionListener(this);
	}

	public void addListener(IAdjustmentListener l)
	{
		list.addElement(l);
	}

	public void removeListener(IAdjustmentListener l)
	{
		list.removeElement(l);
	}

	public void widgetSelected(SelectionEvent e)
	{
		// Looping over a clone lets a listener add or remove listeners during its callback without
		// upsetting this loop; such changes take effect from the next event.
		for (Enumeration en = ((Vector) list.clone()).elements(); en.hasMoreElements();)
			((IAdjustmentListener) en.nextElement()).adjustmentValueChanged(bar.getSelection());
	}
}
