/*
 * A mouse event; it declares no methods of its own.
 */
package com.genexus.uifactory;

public interface IMouseEvent
{
}
