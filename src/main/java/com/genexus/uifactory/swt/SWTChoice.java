/*
 * Wraps a read-only SWT Combo on the panel's composite as an IList. The constructor builds and
 * places the widget, then listens to it. Each user selection is turned into one item event per
 * registered listener.
 */
package com.genexus.uifactory.swt;

import com.genexus.ui.GXPanel;
import com.genexus.uifactory.IItemListener;
import com.genexus.uifactory.IList;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A drop-down list. The user's choice reaches each item listener as an SWTItemEvent whose source
 * is the SWT widget.
 */
public class SWTChoice extends SWTComponentBase implements IList, SelectionListener
{
	private Combo combo;
	Vector itemList = new Vector();

	public SWTChoice(GXPanel panel, int x, int y, int w, int h)
	{
		super(panel, x, y, w, h);
		// READ_ONLY keeps the user to the listed items. The parent is the panel's SWT composite,
		// taken through a cast of its peer.
		combo = new Combo((Composite) panel.getIPanel().getUIPeer(), SWT.DROP_DOWN | SWT.READ_ONLY);
		initializeBase(combo);
		combo.addSelectionListener(this);
	}

	public void addItem(String description)
	{
		combo.add(description);
	}

	public void removeAll()
	{
		combo.removeAll();
	}

	public void select(int index)
	{
		combo.select(index);
	}

	public int getSelectedIndex()
	{
		// Returns -1 when no item is selected, as SWT's Combo does.
		return combo.getSelectionIndex();
	}

	public void addItemListener(IItemListener l)
	{
		itemList.addElement(l);
	}

	public void widgetSelected(SelectionEvent evt)
	{
		// Each listener gets its own event, and the loop runs over a clone so listeners may change
		// the list meanwhile. The source is the Combo, not this wrapper, which isEventSource also
		// accepts.
		for (Enumeration e = ((Vector) itemList.clone()).elements(); e.hasMoreElements();)
			((IItemListener) e.nextElement()).itemStateChanged(new SWTItemEvent(evt.getSource()));
	}

	/**
	 * A default selection, such as Enter in the combo, fires no item event.
	 */
	public void widgetDefaultSelected(SelectionEvent evt)
	{
	}
}
