package com.genexus.uifactory.swt;

import com.genexus.ui.GXPanel;
import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IFont;
import com.genexus.uifactory.IGXButton;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A push button (or another SWT button style). A press reaches each action listener as an
 * SWTActionEvent whose source is this button.
 */
public class SWTGXButton extends SWTComponentBase implements IGXButton, SelectionListener
{
	protected Button button;
	private Vector actionListeners = new Vector();
	protected boolean selection;

	public SWTGXButton(GXPanel panel, String caption, int x, int y, int w, int h, IFont font)
	{
		// SWT.PUSH is used unless a style is given.
		this(panel, caption, x, y, w, h, font, SWT.PUSH);
	}

	/**
	 * The font is given back after it is applied, as the labels do.
	 */
	public SWTGXButton(GXPanel panel, String caption, int x, int y, int w, int h, IFont font, int style)
	{
		super(panel, x, y, w, h);
		button = new Button((Composite) panel.getIPanel().getUIPeer(), style);
		// This must precede setIFont, which uses the control field that initializeBase sets.
		initializeBase(button);
		button.addSelectionListener(this);
		setCaption(caption);
		setIFont(font);
		// The caller's reference is consumed here, so after the constructor the caller holds none.
		SWTUtil.disposeFont(font);
	}

	public IComponent getIComponent()
	{
		return this;
	}

	public void setCaption(String caption)
	{
		button.setText(caption);
	}

	public String getCaption()
	{
		return button.getText();
	}

	public void setTooltip(String tooltip)
	{
		button.setToolTipText(tooltip);
	}

	/**
	 * A press reaches the action listeners either way.
	 */
	public void setFiresEvents(boolean firesEvents)
	{
	}

	public void addActionListener(IActionListener l)
	{
		actionListeners.addElement(l);
	}

	public void removeActionListener(IActionListener l)
	{
		actionListeners.removeElement(l);
	}

	/**
	 * The selection outlives the widget: a radio item is read once its window has closed.
	 */
	public void widgetDisposed(DisposeEvent evt)
	{
		// The selection is read before super.widgetDisposed, while the widget can still be asked
		// during its dispose listeners.
		selection = button.getSelection();
		super.widgetDisposed(evt);
	}

	public void widgetSelected(SelectionEvent evt)
	{
		for (Enumeration e = ((Vector) actionListeners.clone()).elements(); e.hasMoreElements();)
			((IActionListener) e.nextElement()).actionPerformed(new SWTActionEvent(this, evt));
	}

	public void widgetDefaultSelected(SelectionEvent evt)
	{
	}
}
