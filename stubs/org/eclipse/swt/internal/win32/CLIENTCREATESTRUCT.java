package org.eclipse.swt.internal.win32;

/**
 * Stand-in for the CLIENTCREATESTRUCT of the modified win32 SWT, which no registry serves: the
 * creation data of an MDI client window, which OSMDI.CreateWindowEx hands to Windows.
 */
public class CLIENTCREATESTRUCT
{
	public int hWindowMenu;
	public int idFirstChild;
}
