/*
 * Hears key presses and releases; GXWorkpanel implements it for its controls.
 */
package com.genexus.uifactory;

public interface IKeyListener
{
	void keyPressed(IKeyEvent event);
	void keyReleased(IKeyEvent event);
}
