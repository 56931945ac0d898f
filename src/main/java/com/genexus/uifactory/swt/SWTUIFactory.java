package com.genexus.uifactory.swt;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The SWT side of the user interface: the display (created on the thread that first asks for it,
 * which then runs the event loop), the cursors and the images.
 */
public class SWTUIFactory
{
	private static final Display display = Display.getDefault();
	public static final Cursor WaitCursor = new Cursor(display, SWT.CURSOR_WAIT);
	public static final Cursor NormalCursor = new Cursor(display, SWT.CURSOR_ARROW);

	public static Display getDisplay()
	{
		return display;
	}

	/**
	 * A new Image each call, which the caller disposes: the file in the working directory, else the
	 * resource of that name on the class path, else the image-not-found picture.
	 */
	public static Image getImage(String name)
	{
		try (InputStream in = SWTUIFactory.class.getResourceAsStream("/" + name))
		{
			if (new File(name).exists())
				return new Image(display, name);
			if (in != null)
				return new Image(display, in);
		}
		catch (IOException | SWTException e)
		{
		}
		return getImageNotFound();
	}

	public static Image getImageNotFound()
	{
		return new Image(display, 1, 1);
	}
}
