/*
 * A menu that is itself an item, so menus can hold menus.
 */
package com.genexus.uifactory;

public interface IMenu extends IMenuItem
{
	IMenuItem add(IMenuItem item);
}
