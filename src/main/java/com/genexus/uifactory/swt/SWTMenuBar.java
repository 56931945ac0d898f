/*
 * Creates an SWT menu bar on the MDI frame's shell when the work panel is MDI, or on the panel's
 * own frame otherwise. It initializes top-level SWTMenu entries into that bar through add.
 */
package com.genexus.uifactory.swt;

import com.genexus.ui.GXWorkpanel;
import com.genexus.uifactory.IMenu;
import com.genexus.uifactory.IMenuBar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Menu;

public class SWTMenuBar  implements IMenuBar
{
	private Decorations shell;
	private Menu menuBar;
	/**
	 * A mutable static shared by every bar.
	 */
	public static int TOOLBAR_HEIGHT = 19;
	GXWorkpanel parent;

	public SWTMenuBar(GXWorkpanel parent) {
		this.parent = parent;
		if (parent.isMDI()) {
			shell = SWTMDIFrame.getInstance().getUIPeer();
		}
		else {
			shell = (Decorations)parent.getFrame().getUIPeer();
		}
		menuBar = new Menu(shell, SWT.BAR);
	}

	/**
	 * Reports TOOLBAR_HEIGHT only for a non-MDI frame that has a toolbar, and 0 in all other
	 * cases.
	 */
	public int getClientHeight() {
		if (parent.isMDI()) {
			return 0;
		}
		else {
			return ((SWTFrame) parent.getFrame()).hasToolBar()? TOOLBAR_HEIGHT : 0;
		}
	}

	public IMenu add(IMenu menu) {
		((SWTMenu)menu).initialize(menuBar);
		return menu;
	}

	public Object getUIPeer()
	{
		return menuBar;
	}

	protected Menu getMenu()
	{
		return menuBar;
	}
	/**
	 * In SWT, disposing a menu also disposes the items created in it.
	 */
	public void dispose() {
		menuBar.dispose();
	}

}
