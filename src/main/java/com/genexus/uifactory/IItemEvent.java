/*
 * An item state change's event, which gives only its source.
 */
package com.genexus.uifactory;

public interface IItemEvent
{
	Object getSource();
}
