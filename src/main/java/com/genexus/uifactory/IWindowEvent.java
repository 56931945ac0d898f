/*
 * A window event, which gives only its source.
 */
package com.genexus.uifactory;

public interface IWindowEvent
{
	Object getSource();
}
