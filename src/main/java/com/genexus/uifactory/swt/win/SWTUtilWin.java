package com.genexus.uifactory.swt.win;

import com.genexus.uifactory.swt.SWTUtil;

import org.eclipse.swt.widgets.Control;

/**
 * The SWTUtil singleton on Windows, where the native hooks apply.
 */
public class SWTUtilWin extends SWTUtil
{
	/** The window handle of the control. */
	public int getNativeHandle(Control control)
	{
		// Control.handle is the platform field through which SWT exposes the native window.
		return control.handle;
	}
}
