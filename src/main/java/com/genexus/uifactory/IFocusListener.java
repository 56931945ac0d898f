/*
 * Hears a component gaining the focus and losing it, each with its event.
 */
package com.genexus.uifactory;

public interface IFocusListener
{
	void focusGained(IFocusEvent event);
	void focusLost(IFocusEvent event);
}
