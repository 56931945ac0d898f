/*
 * A container of components; GXPanel wraps one, adding each control and placing it with setShape.
 */
package com.genexus.uifactory;

public interface IPanel extends IComponent
{
	IComponent add(IComponent component);
	void remove(IComponent component);
	void dispose();
	void setShape(IComponent component, int x, int y, int width, int height);
	int getIBackground();
}
