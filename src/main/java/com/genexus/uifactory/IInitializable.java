package com.genexus.uifactory;

public interface IInitializable
{
	void initialize(Object peer);
}
