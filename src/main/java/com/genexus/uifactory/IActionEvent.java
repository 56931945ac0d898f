/*
 * An action's event; its source is the menu item or control that fired it.
 */
package com.genexus.uifactory;

public interface IActionEvent
{
	Object getSource();
}
