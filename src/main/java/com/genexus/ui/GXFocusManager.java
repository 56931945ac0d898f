package com.genexus.ui;

/**
 * The focus in a work panel's form. The work panel hears the keys typed in each of its focusable
 * controls.
 */
public class GXFocusManager
{
	private GXWorkpanel workpanel;

	public GXFocusManager(GXWorkpanel workpanel)
	{
		this.workpanel = workpanel;
	}

	public void setControlList(IFocusableControl[] controls)
	{
		for (int i = 0; i < controls.length; i++)
			controls[i].getIComponent().addKeyListener(workpanel);
	}

	public void setFocus(IFocusableControl control)
	{
		control.getIComponent().requestFocus();
	}
}
