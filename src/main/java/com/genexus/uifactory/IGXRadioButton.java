package com.genexus.uifactory;

/**
 * A group of radio items, each with its key; the checked item's key is the control's value.
 */
public interface IGXRadioButton extends IComponent
{
}
