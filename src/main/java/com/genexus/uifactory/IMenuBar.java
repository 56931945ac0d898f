/*
 * A frame's menu bar holding its top menus; GXMenuBar builds one.
 */
package com.genexus.uifactory;

public interface IMenuBar
{
	Object getUIPeer();
	IMenu add(IMenu menu);
}
