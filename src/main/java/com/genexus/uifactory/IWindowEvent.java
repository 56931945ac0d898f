package com.genexus.uifactory;

public interface IWindowEvent
{
	Object getUIPeer();
	Object getSource();
	void cancelEvent();
}
