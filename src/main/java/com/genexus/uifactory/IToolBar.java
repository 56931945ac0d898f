/*
 * A toolbar with its peer and whether it is visible.
 */
package com.genexus.uifactory;

public interface IToolBar
{
	Object getUIPeer();
	boolean getVisible();
}
