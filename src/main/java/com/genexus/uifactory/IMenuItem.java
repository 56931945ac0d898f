package com.genexus.uifactory;

/**
 * An item of a menu; its name is the action that choosing it names.
 */
public interface IMenuItem
{
	Object getUIPeer();
	String getName();
	void addActionListener(IActionListener listener);
	/**
	 * Takes 1 to enable and 0 to disable, as PopupMenu.menuShown does.
	 */
	void setGXEnabled(int value);
	byte getGXEnabled();
	byte getGXChecked();
}
