package com.genexus.ui;

import com.genexus.uifactory.UIFactory;

/**
 * The focus in a work panel's form. The work panel hears the keys typed in each of its focusable
 * controls; the order of the list is the order the focus goes through them.
 */
public class GXFocusManager
{
	/**
	 * The work panel whose keyPressed hears every control in the list.
	 */
	private GXWorkpanel workpanel;
	private IFocusableControl[] controls = new IFocusableControl[0];

	public GXFocusManager(GXWorkpanel workpanel)
	{
		this.workpanel = workpanel;
	}

	public void setControlList(IFocusableControl[] controls)
	{
		this.controls = controls;
		// Each control of the list sends its keys to the work panel, which dispatches them to the
		// generated events.
		for (int i = 0; i < controls.length; i++)
			controls[i].getIComponent().addKeyListener(workpanel);
	}

	public void setFocus(IFocusableControl control)
	{
		control.getIComponent().requestFocus();
	}

	/**
	 * The control of the list that has the focus, or null.
	 */
	public IFocusableControl getCurrent()
	{
		Object focus = UIFactory.getFocusOwner();
		// Controls are matched by their peer's identity, so a focused widget that no control of
		// the list owns gives null.
		for (int i = 0; i < controls.length; i++)
			if (controls[i].getIComponent().getUIPeer() == focus)
				return controls[i];
		return null;
	}

	/**
	 * Moves the focus to the control after the current one (the first after the last).
	 */
	public void transferFocus()
	{
		IFocusableControl current = getCurrent();
		// With no current control the focus goes to the first; for example, with three controls it
		// goes from index 2 to (2 + 1) % 3 = 0.
		int next = 0;
		for (int i = 0; i < controls.length; i++)
			if (controls[i] == current)
				next = (i + 1) % controls.length;
		// An empty list leaves the focus where it is, and the modulo above never runs, so nothing
		// divides by zero.
		if (controls.length > 0)
			setFocus(controls[next]);
	}
}
