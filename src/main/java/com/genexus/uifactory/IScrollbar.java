/*
 * A scroll bar component; it adds nothing to IComponent.
 */
package com.genexus.uifactory;

public interface IScrollbar extends IComponent
{
}
