package com.genexus.ui;

public class ApplicationUI
{
	/**
	 * The menu bar of a work panel that has no menus of its own: an empty one.
	 */
	public static GXMenuBar getDefaultMenuBar(GXWorkpanel panel)
	{
		// A new bar on each call, bound to this panel, so panels never share one.
		return new GXMenuBar(panel);
	}
}
