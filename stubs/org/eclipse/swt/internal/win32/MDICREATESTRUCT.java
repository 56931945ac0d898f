package org.eclipse.swt.internal.win32;

/**
 * Stand-in for the MDICREATESTRUCT of the modified win32 SWT, which no registry serves: the
 * creation data of an MDI child window, which OSMDI.SendMessage hands to Windows with
 * WM_MDICREATE (no title, no creation parameter).
 */
public class MDICREATESTRUCT
{
	public int szClass;
	public int hOwner;
	public int x;
	public int y;
	public int cx;
	public int cy;
	public int style;
}
