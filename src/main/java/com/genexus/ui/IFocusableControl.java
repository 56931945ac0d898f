package com.genexus.ui;

import com.genexus.uifactory.IComponent;

/**
 * A control that can take the focus in a work panel's form.
 */
public interface IFocusableControl
{
	/**
	 * GXFocusManager compares this component's peer with the focus owner and asks this component
	 * to take the focus.
	 */
	IComponent getIComponent();
}
