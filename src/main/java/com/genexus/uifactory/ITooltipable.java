/*
 * A component that reports its tooltip text.
 */
package com.genexus.uifactory;

public interface ITooltipable
{
	String getTooltip();
}
