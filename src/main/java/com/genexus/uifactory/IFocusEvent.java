/*
 * A focus change's event, which gives only its source.
 */
package com.genexus.uifactory;

public interface IFocusEvent
{
	Object getSource();
}
