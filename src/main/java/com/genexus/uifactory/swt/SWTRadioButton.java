/*
 * A radio-style button, built on SWTGXButton with the SWT.RADIO style, that exposes the selection
 * as its checked state.
 */
package com.genexus.uifactory.swt;

import com.genexus.ui.GXPanel;
import com.genexus.uifactory.IFont;
import com.genexus.uifactory.IMouseListener;
import com.genexus.uifactory.IRadioItem;

import org.eclipse.swt.SWT;

public class SWTRadioButton extends SWTGXButton implements IRadioItem 
{
	public SWTRadioButton(GXPanel panel, String label, int x, int y, int w, int h, IFont font) 
	{
		super(panel, label, x, y, w, h, font, SWT.RADIO);
	}
	public void select()
	{
		super.button.setSelection(true);
	}
	/**
	 * A disposed SWT button cannot be queried, so after disposal the selection kept in the base
	 * class is returned instead.
	 */
	public boolean getChecked()
	{
		if (disposed)
			return super.selection;
		else
			return super.button.getSelection();
	}
	
	public void setChecked(boolean checked)
	{
		super.button.setSelection(checked);
	}
	public String getText()
	{
		return super.getCaption();
	}
	public void addMouseListener(IMouseListener l)
	{
		getMouseListener().addListener(l);
	}
}
