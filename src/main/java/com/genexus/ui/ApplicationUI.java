package com.genexus.ui;

public class ApplicationUI
{
	/**
	 * The menu bar of a work panel that has no menus of its own: none.
	 */
	public static GXMenuBar getDefaultMenuBar(GXWorkpanel panel)
	{
		return null;
	}
}
