/*
 * Hears a window closing; GXWorkpanel then cleans up unless it already has.
 */
package com.genexus.uifactory;

public interface IWindowListener
{
	void windowClosed(IWindowEvent event);
}
