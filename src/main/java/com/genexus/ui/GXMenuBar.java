package com.genexus.ui;

import com.genexus.uifactory.IActionEvent;
import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IMenu;
import com.genexus.uifactory.IMenuBar;
import com.genexus.uifactory.IMenuItem;
import com.genexus.uifactory.swt.SWTMenuBar;

/**
 * A work panel's menu bar, on its frame. An item chosen reaches the work panel's
 * menuActionPerformed with the item's name.
 */
public class GXMenuBar implements IActionListener
{
	private IMenuBar menuBar;
	private GXWorkpanel workpanel;

	public GXMenuBar(GXWorkpanel workpanel)
	{
		this.workpanel = workpanel;
		// Building the menu bar needs the frame, so start() creates the frame before it calls
		// getMenuBar.
		menuBar = new SWTMenuBar(workpanel);
		workpanel.getFrame().setMenuBar(menuBar);
	}

	public IMenu add(IMenu menu)
	{
		return menuBar.add(menu);
	}

	public IMenuItem add(IMenu menu, IMenuItem item)
	{
		menu.add(item);
		// Every item added here reports to this bar, which passes the item's name to the work
		// panel.
		item.addActionListener(this);
		return item;
	}

	public void actionPerformed(IActionEvent event)
	{
		// The items this bar listens to are IMenuItems, so the cast holds for them.
		workpanel.menuActionPerformed(((IMenuItem) event.getSource()).getName());
	}
}
