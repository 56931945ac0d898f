/*
 * One item of a radio group, which tells whether it is checked.
 */
package com.genexus.uifactory;

public interface IRadioItem extends IComponent
{
	boolean getChecked();
}
