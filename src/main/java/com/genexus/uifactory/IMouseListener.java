/*
 * Hears mouse clicks, presses and releases, each with its event.
 */
package com.genexus.uifactory;

public interface IMouseListener
{
	void mouseClicked(IMouseEvent event);
	void mousePressed(IMouseEvent event);
	void mouseReleased(IMouseEvent event);
}
