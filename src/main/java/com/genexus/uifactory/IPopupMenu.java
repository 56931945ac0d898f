package com.genexus.uifactory;

/**
 * The context menu of a control.
 */
public interface IPopupMenu
{
	IMenuItem add(IMenuItem item);
	/**
	 * PopupMenu adds its edit items first: cut, copy, paste, delete, select all.
	 */
	IMenuItem getItem(int index);
}
