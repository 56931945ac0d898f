/*
 * Hears that the parent it fills has changed, and is given that parent.
 */
package com.genexus.uifactory;

public interface IFillParent
{
	void fillParentChanged(IComponent parent);
}
