/*
 * Hears actions; the work panel, its menu bar and popup menus implement it.
 */
package com.genexus.uifactory;

public interface IActionListener
{
	void actionPerformed(IActionEvent event);
}
