/*
 * A rectangle control on a panel, built by UIFactory.getGXRectangle.
 */
package com.genexus.uifactory;

public interface IGXRectangle extends IComponent
{
}
