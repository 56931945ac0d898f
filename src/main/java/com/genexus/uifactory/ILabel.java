/*
 * A text label on a panel, whose caption can be changed.
 */
package com.genexus.uifactory;

public interface ILabel extends IComponent
{
	void setCaption(String caption);
}
