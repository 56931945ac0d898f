package com.genexus.uifactory.swt;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.InternalShell;

/**
 * The window of a work panel as a child of the MDI frame (Windows only): an InternalShell on
 * the MDI frame's desktop, which the MDI frame keeps track of until it is disposed.
 */
public class SWTChildFrame extends SWTFrame
{
	public SWTChildFrame(String title, int x, int y, int width, int height, int borderStyle, boolean maxButton, boolean minButton, boolean ctrlBox)
	{
		super(title, x, y, width, height, borderStyle, maxButton, minButton, ctrlBox);
		// The MDI frame knows this child from construction until its shell is disposed, whoever
		// disposes it.
		final SWTMDIFrame mdiFrame = SWTMDIFrame.getInstance();
		mdiFrame.addFrame(this);
		shell.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				mdiFrame.removeFrame(SWTChildFrame.this);
			}
		});
	}

	Decorations createShell(int style)
	{
		// This runs from the SWTFrame constructor before this class's constructor body. It may use
		// only the MDI singleton, not fields of this object.
		return new InternalShell(SWTMDIFrame.getInstance().getMDIDesktop(), style);
	}

	void open()
	{
		((InternalShell) shell).open();
	}

	public boolean isVisible()
	{
		return shell.isVisible();
	}

	/**
	 * Enables the window without making it the active child.
	 */
	public void setEnabledNoActivate(boolean enabled)
	{
		((InternalShell) shell).setEnabledSpecial(enabled);
	}

	/**
	 * The child became the active one: the control that had the focus when it was left gets it
	 * back.
	 */
	public void shellActivated()
	{
		// The remembered control may have been disposed while the child was inactive.
		if (onDeactivateLastFocus != null && !onDeactivateLastFocus.isDisposed())
			onDeactivateLastFocus.setFocus();
		onDeactivateLastFocus = null;
	}

	public void shellDeactivated()
	{
		// Kept so that shellActivated can give the focus back to this control.
		onDeactivateLastFocus = shell.getDisplay().getFocusControl();
	}
}
