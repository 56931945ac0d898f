/*
 * A layout manager type; it declares no methods of its own.
 */
package com.genexus.uifactory;

public interface ILayoutManager
{
}
