package com.genexus.uifactory.swt;

import com.genexus.uifactory.IFrame;
import com.genexus.uifactory.IMenuBar;
import com.genexus.uifactory.IWindowListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
 * The window of a work panel: a top-level window, or a child of the MDI frame (SWTChildFrame).
 * Its client area gets the form's width and height.
 * Border styles: 0 none, 2 sizable, any other fixed.
 */
public class SWTFrame implements IFrame
{
	Decorations shell;
	/** The control that had the focus when an MDI child frame was last deactivated. */
	Control onDeactivateLastFocus;

	public SWTFrame(String title, int x, int y, int width, int height, int borderStyle, boolean maxButton, boolean minButton, boolean ctrlBox)
	{
		// With border style 0 there is no title bar, border or button, so the max, min and
		// control-box flags have no effect.
		int style = SWT.NO_TRIM;
		if (borderStyle != 0)
			style = SWT.TITLE | SWT.BORDER | (borderStyle == 2? SWT.RESIZE: 0) | (maxButton? SWT.MAX: 0) | (minButton? SWT.MIN: 0) | (ctrlBox? SWT.CLOSE: 0);
		// A subclass may override createShell, and its override then runs before the subclass
		// constructor body.
		shell = createShell(style);
		shell.setText(title);
		// width and height are the client area. computeTrim adds the title bar and borders, so the
		// window is larger than the form.
		Rectangle trim = shell.computeTrim(0, 0, width, height);
		shell.setBounds(x, y, trim.width, trim.height);
	}

	/**
	 * A top-level window; an MDI child frame makes its window on the MDI frame's desktop.
	 */
	Decorations createShell(int style)
	{
		return new Shell(SWTUIFactory.getDisplay(), style);
	}

	public Object getUIPeer()
	{
		return shell;
	}

	public Decorations getShell()
	{
		return shell;
	}

	public String getTitle()
	{
		return shell.getText();
	}

	public boolean isEnabled()
	{
		return shell.isEnabled();
	}

	public void setEnabled(boolean enabled)
	{
		shell.setEnabled(enabled);
	}

	public void setTitle(String title)
	{
		shell.setText(title);
	}

	public void setVisible(boolean visible)
	{
		// Showing opens the shell, which also brings it to the front. Hiding only makes it
		// invisible.
		if (visible)
			open();
		else
			shell.setVisible(false);
	}

	void open()
	{
		((Shell) shell).open();
	}

	public void dispose()
	{
		shell.dispose();
	}

	public boolean hasToolBar()
	{
		Control[] children = shell.getChildren();
		// Only a ToolBar placed directly on the window counts; nested ones do not.
		for (int i = 0; i < children.length; i++)
			if (children[i] instanceof ToolBar)
				return true;
		return false;
	}

	/**
	 * The menu bar goes on the window it was made for: this one, or the MDI frame.
	 */
	public void setMenuBar(IMenuBar menuBar)
	{
		Menu menu = (Menu) menuBar.getUIPeer();
		menu.getParent().setMenuBar(menu);
	}

	/**
	 * The listener hears the window close, whoever closes it.
	 */
	public void addWindowListener(final IWindowListener listener)
	{
		shell.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				listener.windowClosed(new SWTWindowEventWidget(e));
			}
		});
	}
}
