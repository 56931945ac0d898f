/*
 * A toolbar button, identified by its name as a menu item is.
 */
package com.genexus.uifactory;

public interface IToolBarButton
{
	String getName();
}
