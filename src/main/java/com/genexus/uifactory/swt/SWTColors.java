/*
 * Holds five gray-scale colors, created once on the factory's display when the class loads and
 * shared by all controls. disposeColors releases them, so none may be painted with afterwards.
 */
package com.genexus.uifactory.swt;

import org.eclipse.swt.graphics.Color;

/**
 * The fixed colors that the controls paint their borders and bevels with.
 */
public class SWTColors
{
	public static final Color BLACK = new Color(SWTUIFactory.getDisplay(), 0, 0, 0);
	public static final Color WHITE = new Color(SWTUIFactory.getDisplay(), 255, 255, 255);
	public static final Color LIGHTGRAY = new Color(SWTUIFactory.getDisplay(), 192, 192, 192);
	public static final Color GRAY = new Color(SWTUIFactory.getDisplay(), 128, 128, 128);
	public static final Color DARKGRAY = new Color(SWTUIFactory.getDisplay(), 64, 64, 64);

	public static void disposeColors()
	{
		BLACK.dispose();
		WHITE.dispose();
		LIGHTGRAY.dispose();
		GRAY.dispose();
		DARKGRAY.dispose();
	}
}
