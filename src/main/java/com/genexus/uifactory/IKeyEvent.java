/*
 * A key event; consume marks it handled, as GXWorkpanel.keyPressed does after dispatching it.
 */
package com.genexus.uifactory;

public interface IKeyEvent
{
	Object getSource();
	int getKeyCode();
	void consume();
	boolean isConsumed();
	char getKeyChar();
}
