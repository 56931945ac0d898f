/*
 * Hears item state changes; IList.addItemListener registers one on a list.
 */
package com.genexus.uifactory;

public interface IItemListener
{
	void itemStateChanged(IItemEvent event);
}
