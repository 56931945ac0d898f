/*
 * A tree control type; it declares no methods of its own.
 */
package com.genexus.uifactory;

public interface ITree
{
}
