package com.genexus.uifactory;

public interface IKeyEvent
{
	Object getSource();
	int getKeyCode();
	void consume();
}
