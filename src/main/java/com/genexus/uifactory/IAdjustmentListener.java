/*
 * Hears an adjustment, given as the new value alone, with no event.
 */
package com.genexus.uifactory;

public interface IAdjustmentListener
{
	void adjustmentValueChanged(int value);
}
