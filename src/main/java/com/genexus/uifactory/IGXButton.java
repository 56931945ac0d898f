/*
 * A button that can take the focus; the Enter key typed on it reaches GXWorkpanel's action
 * dispatch as a press.
 */
package com.genexus.uifactory;

import com.genexus.ui.IFocusableControl;

public interface IGXButton extends IComponent, IFocusableControl
{
	void setCaption(String caption);
	void setTooltip(String tooltip);
	void addActionListener(IActionListener listener);
	void setFiresEvents(boolean firesEvents);
	boolean isEventSource(Object source);
}
