package com.genexus.uifactory.swt;

import com.genexus.Application;
import com.genexus.platform.NativeFunctions;
import com.genexus.uifactory.IFrame;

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
 * which then runs the event loop), the frames, the cursors and the images.
 */
public class SWTUIFactory
{
	/**
	 * The display is created on class load by the thread that first touches this class, and SWT
	 * allows widgets only on that thread.
	 */
	private static final Display display = Display.getDefault();
	/**
	 * These shared cursors are made once on that display.
	 */
	public static final Cursor WaitCursor = new Cursor(display, SWT.CURSOR_WAIT);
	public static final Cursor NormalCursor = new Cursor(display, SWT.CURSOR_ARROW);

	public static Display getDisplay()
	{
		return display;
	}

	/**
	 * A work panel's frame: a child of the MDI frame where the client preferences ask for MDI
	 * forms, which only Windows has; else a top-level window. Elsewhere the preferences are not
	 * read, and the MDI classes never load.
	 */
	public static IFrame getFrame(String title, int x, int y, int width, int height, int borderStyle, boolean maxButton, boolean minButton, boolean ctrlBox)
	{
		if (NativeFunctions.isWindows() && Application.getClientPreferences().getMDI_FORMS())
			return new SWTChildFrame(title, x, y, width, height, borderStyle, maxButton, minButton, ctrlBox);
		return new SWTFrame(title, x, y, width, height, borderStyle, maxButton, minButton, ctrlBox);
	}

	/**
	 * A new Image each call, which the caller disposes: the file in the working directory, else the
	 * resource of that name on the class path, else the image-not-found picture.
	 */
	public static Image getImage(String name)
	{
		// The resource stream is opened even when the file exists, and try-with-resources closes
		// it either way.
		try (InputStream in = SWTUIFactory.class.getResourceAsStream("/" + name))
		{
			// A relative name resolves against the working directory.
			if (new File(name).exists())
				return new Image(display, name);
			if (in != null)
				return new Image(display, in);
		}
		catch (IOException | SWTException e)
		{
		}
		// A missing or unreadable image falls through to the placeholder.
		return getImageNotFound();
	}

	public static Image getImageNotFound()
	{
		// This is a blank 1x1 image, also new on each call, which the caller disposes.
		return new Image(display, 1, 1);
	}
}
