package com.genexus.uifactory;

public interface IRadioItem extends IComponent
{
	String getText();
	boolean getChecked();
	void setChecked(boolean checked);
}
