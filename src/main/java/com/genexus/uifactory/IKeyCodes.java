package com.genexus.uifactory;

public interface IKeyCodes
{
	boolean isEnter(int keyCode);
}
