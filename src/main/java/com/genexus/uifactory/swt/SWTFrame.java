package com.genexus.uifactory.swt;

import com.genexus.uifactory.IFrame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * The top-level window of a work panel. Its client area gets the form's width and height.
 * Border styles: 0 none, 2 sizable, any other fixed.
 */
public class SWTFrame implements IFrame
{
	private Shell shell;

	public SWTFrame(String title, int x, int y, int width, int height, int borderStyle, boolean maxButton, boolean minButton, boolean ctrlBox)
	{
		int style = SWT.NO_TRIM;
		if (borderStyle != 0)
			style = SWT.TITLE | SWT.BORDER | (borderStyle == 2? SWT.RESIZE: 0) | (maxButton? SWT.MAX: 0) | (minButton? SWT.MIN: 0) | (ctrlBox? SWT.CLOSE: 0);
		shell = new Shell(SWTUIFactory.getDisplay(), style);
		shell.setText(title);
		Rectangle trim = shell.computeTrim(0, 0, width, height);
		shell.setBounds(x, y, trim.width, trim.height);
	}

	public Object getUIPeer()
	{
		return shell;
	}

	public void setTitle(String title)
	{
		shell.setText(title);
	}

	public void setVisible(boolean visible)
	{
		if (visible)
			shell.open();
		else
			shell.setVisible(false);
	}

	public void dispose()
	{
		shell.dispose();
	}
}
