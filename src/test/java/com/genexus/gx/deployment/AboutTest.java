/*
 * Runs wabout.main on the SWT display; main returns once the About panel's shell is gone. Two
 * timers are set first: at 1.5 s one reads the title, the two label captions, the label font and
 * colour, then posts a move to the Cancel button's centre followed by a click or Enter; at 15 s
 * the other marks a timeout and disposes every shell so main cannot hang. The asserts after main
 * check what was read and that the font and colour were disposed with the window.
 */
package com.genexus.gx.deployment;

import static org.junit.Assert.*;

import com.genexus.distributed.ORBClientFactory;
import com.genexus.ui.GXWorkpanel;
import com.genexus.uifactory.swt.SWTGXLabel;
import com.genexus.uifactory.swt.SWTUIFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import org.junit.Test;

/**
 * Runs the About panel's start as a user would, and ends it with its button, a click or Enter.
 */
public class AboutTest
{
	private Display display = SWTUIFactory.getDisplay();
	/**
	 * Title, then the captions of lblLbl3 and lblLbl2, filled in by the first timer.
	 */
	private String[] seen = new String[3];
	private Font font;
	private Color color;
	private boolean timedOut;

	private void post(int type, int key, int x, int y)
	{
		Event event = new Event();
		event.type = type;
		event.keyCode = key;
		// For mouse events, button 1 is the one pressed.
		event.button = 1;
		event.x = x;
		event.y = y;
		display.post(event);
	}

	/** Starts the program; once its window is up, reads it and posts the events of press. */
	private void runAbout(final boolean click)
	{
		// Timers run on the UI thread while main's event loop dispatches, so the window is up by
		// then.
		display.timerExec(1500, new Runnable()
		{
			public void run()
			{
				wabout about = (wabout) GXWorkpanel.lastCaller();
				seen[0] = ((Shell) about.getFrame().getUIPeer()).getText();
				seen[1] = ((SWTGXLabel) about.lblLbl3).getCaption();
				seen[2] = ((SWTGXLabel) about.lblLbl2).getCaption();
				font = ((SWTGXLabel) about.lblLbl3).getFont();
				color = ((SWTGXLabel) about.lblLbl3).getForeColor();
				Control button = (Control) about.bttCancel.getUIPeer();
				// Half the button's size, turned into display coordinates: an 80x30 button gives
				// its point (40, 15).
				Point p = button.toDisplay(button.getSize().x / 2, button.getSize().y / 2);
				post(SWT.MouseMove, 0, p.x, p.y);
				// A click posts mouse down and up with no key; Enter posts key down and up with
				// SWT.CR at (0, 0), going to the focused control.
				post(click? SWT.MouseDown: SWT.KeyDown, click? 0: SWT.CR, 0, 0);
				post(click? SWT.MouseUp: SWT.KeyUp, click? 0: SWT.CR, 0, 0);
			}
		});
		// Fallback only: if it fires, timedOut makes the first assertion fail.
		display.timerExec(15000, new Runnable()
		{
			public void run()
			{
				timedOut = true;
				for (Shell shell : display.getShells())
					shell.dispose();
			}
		});
		wabout.main(new String[0]);
		assertFalse("the panel did not close", timedOut);
		assertEquals("About", seen[0]);
		assertEquals("Using SWT, " + ORBClientFactory.getORBName(), seen[1]);
		assertEquals("Generator Build 9.0.3.111", seen[2]);
		// Both were taken from lblLbl3 while open, so this shows closing the window disposed them.
		assertTrue("the labels' font and colour are released with the window", font.isDisposed() && color.isDisposed());
	}

	@Test
	public void itsButtonClosesTheAboutPanel()
	{
		runAbout(true);
	}

	@Test
	public void enterOnTheButtonClosesItThroughKeyEventDispatch()
	{
		runAbout(false);
	}
}
