/*
 * Hears mouse moves, each given as a mouse event.
 */
package com.genexus.uifactory;

public interface IMouseMoveListener
{
	void mouseMoved(IMouseEvent event);
}
