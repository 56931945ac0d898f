package com.genexus.uifactory;

import com.genexus.Application;
import com.genexus.ClientPreferences;
import com.genexus.ui.GXPanel;
import com.genexus.uifactory.swt.SWTFont;
import com.genexus.uifactory.swt.SWTGXButton;
import com.genexus.uifactory.swt.SWTGXImage;
import com.genexus.uifactory.swt.SWTGXLabel;
import com.genexus.uifactory.swt.SWTGXRectangle;
import com.genexus.uifactory.swt.SWTKeyCodes;
import com.genexus.uifactory.swt.SWTPanel;
import com.genexus.uifactory.swt.SWTTextField;
import com.genexus.uifactory.swt.SWTUIFactory;
import com.genexus.uifactory.swt.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Creates the user interface's windows, controls, fonts and colors. The interface is SWT's.
 */
public class UIFactory
{
	/**
	 * One instance for all callers; the key codes are SWT's.
	 */
	private static IKeyCodes keyCodes = new SWTKeyCodes();

	public static String getUIName()
	{
		return "SWT";
	}

	/**
	 * Runs the user interface until its last window closes.
	 */
	public static void dispatchEvents()
	{
		Display display = SWTUIFactory.getDisplay();
		// The loop ends only when no shell is left, not when one particular window closes; with no
		// event queued, sleep waits for the next one.
		while (display.getShells().length > 0)
			if (!display.readAndDispatch())
				display.sleep();
	}

	/**
	 * Runs the code on the user interface's thread and waits for it.
	 */
	public static void invokeAndWait(Runnable runnable)
	{
		// syncExec blocks the calling thread until the runnable has finished; on the user
		// interface's thread it runs at once.
		SWTUIFactory.getDisplay().syncExec(runnable);
	}

	/**
	 * Runs the code on the user interface's thread, once the events before it are handled.
	 */
	public static void invokeLater(Runnable runnable)
	{
		// asyncExec returns at once, and the runnable runs in a later pass of the event loop.
		SWTUIFactory.getDisplay().asyncExec(runnable);
	}

	public static boolean isSWT()
	{
		return true;
	}

	public static boolean isWFC()
	{
		return false;
	}

	/**
	 * The peer of the control that has the focus, or null.
	 */
	public static Object getFocusOwner()
	{
		// An SWT Control, which GXFocusManager compares by identity with each control's peer.
		return SWTUIFactory.getDisplay().getFocusControl();
	}

	public static IKeyCodes getKeyCodes()
	{
		return keyCodes;
	}

	/**
	 * The RGB value of a system color, by its Windows index: 6 window frame, 8 window text,
	 * 15 button face, 18 button text.
	 */
	public static int getColor(int index)
	{
		// Any index other than the four below gives black.
		int color = SWT.COLOR_BLACK;
		switch (index)
		{
			case 6:
				color = SWT.COLOR_WIDGET_BORDER;
				break;
			case 8:
				color = SWT.COLOR_LIST_FOREGROUND;
				break;
			case 15:
				color = SWT.COLOR_WIDGET_BACKGROUND;
				break;
			case 18:
				color = SWT.COLOR_WIDGET_FOREGROUND;
				break;
		}
		// System colors belong to the display and are not disposed here.
		return SWTUtil.getRGB(SWTUIFactory.getDisplay().getSystemColor(color));
	}

	/**
	 * Style bit 1 is bold and bit 2 italic.
	 */
	public static IFont getFont(String name, int style, int size)
	{
		// For example, style 3 is bold and italic.
		return new SWTFont(SWTUtil.getFont(name, style, size));
	}

	public static IFrame getFrame(String title, int x, int y, int width, int height, int borderStyle, boolean maxButton, boolean minButton, boolean ctrlBox)
	{
		return SWTUIFactory.getFrame(title, x, y, width, height, borderStyle, maxButton, minButton, ctrlBox);
	}

	public static IPanel getPanel(IFrame frame)
	{
		SWTPanel panel = new SWTPanel();
		// The panel's SWT peer is created inside the frame's peer.
		panel.initialize(frame.getUIPeer());
		return panel;
	}

	public static ITextArea getTextField(GXPanel panel, int x, int y, int w, int h, int length, int style)
	{
		return new SWTTextField(panel, x, y, w, h, length, style);
	}

	/**
	 * A text field with a list of suggestions under it.
	 */
	public static ITextArea getTextFieldSuggest(GXPanel panel, int x, int y, int w, int h, int length, int style)
	{
		// The last argument, true, asks for the suggest list.
		return new SWTTextField(panel, x, y, w, h, length, style, true);
	}

	/**
	 * A text field that shows '*' for each character.
	 */
	public static ITextArea getPasswordField(GXPanel panel, int x, int y, int w, int h, int length, int style)
	{
		SWTTextField field = new SWTTextField(panel, x, y, w, h, length, style);
		// 1 turns password mode on.
		field.setIsPassword(1);
		return field;
	}

	/**
	 * A text of several lines that wraps; scrollBar 1 gives it a vertical scroll bar, 3 none. The
	 * caller places it.
	 */
	public static ITextArea getTextArea(String text, int rows, int columns, int scrollBar, GXPanel panel, int style)
	{
		// The bounds are zero until the caller places it; columns goes where other fields take a
		// length, and any scrollBar value but 1, not only 3, leaves out the vertical bar.
		SWTTextField area = new SWTTextField(panel, 0, 0, 0, 0, columns, style, SWT.MULTI | SWT.WRAP | (scrollBar == 1? SWT.V_SCROLL: 0));
		area.setText(text);
		return area;
	}

	private static FontMetrics getFontMetrics(IFont f)
	{
		// A GC on the display measures text without a control; it is disposed at once because it
		// holds a native resource.
		GC gc = new GC(SWTUIFactory.getDisplay());
		gc.setFont((Font) f.getUIPeer());
		// The metrics are plain values, so they stay readable after the GC is disposed.
		FontMetrics metrics = gc.getFontMetrics();
		gc.dispose();
		return metrics;
	}

	/**
	 * The height of a line of text in the font.
	 */
	public static double getFontHeight(GXPanel panel, IFont f)
	{
		return getFontMetrics(f).getHeight();
	}

	/**
	 * The average width of a character of the font.
	 */
	public static double getFontWidth(IFont f)
	{
		return getFontMetrics(f).getAverageCharWidth();
	}

	public static ClientPreferences getClientPreferences()
	{
		return Application.getClientPreferences();
	}

	public static IGXButton getGXButton(GXPanel panel, String caption, int x, int y, int w, int h, IFont font)
	{
		return new SWTGXButton(panel, caption, x, y, w, h, font);
	}

	public static ILabel getLabel(GXPanel panel, String text, int align, int back, int fore, IFont font, boolean wordwrap, int border, int x, int y, int w, int h)
	{
		return new SWTGXLabel(panel, text, align, back, fore, font, wordwrap, border, x, y, w, h);
	}

	public static IGXImage getGXImage(GXPanel panel, String imageFile, int x, int y, int w, int h)
	{
		return new SWTGXImage(panel, imageFile, x, y, w, h);
	}

	public static IGXRectangle getGXRectangle(GXPanel panel, int thickness, int x, int y, int w, int h, int fillColor, int lineColor, int style)
	{
		return new SWTGXRectangle(panel, thickness, x, y, w, h, fillColor, lineColor, style);
	}

	public static void setFontBold(IComponent c, int v)
	{
		// Each of these setters rebuilds the whole font from the current one and changes a single
		// attribute.
		IFont f = c.getIFont();
		setFont(c, f.getName(), v, f.getGXItalic(), f.getGXSize(), f.getGXUnderline(), f.getGXStrikethru());
	}

	public static void setFontItalic(IComponent c, int v)
	{
		IFont f = c.getIFont();
		setFont(c, f.getName(), f.getGXBold(), v, f.getGXSize(), f.getGXUnderline(), f.getGXStrikethru());
	}

	public static void setFontName(IComponent c, String v)
	{
		IFont f = c.getIFont();
		setFont(c, v, f.getGXBold(), f.getGXItalic(), f.getGXSize(), f.getGXUnderline(), f.getGXStrikethru());
	}

	public static void setFontSize(IComponent c, int v)
	{
		IFont f = c.getIFont();
		setFont(c, f.getName(), f.getGXBold(), f.getGXItalic(), v, f.getGXUnderline(), f.getGXStrikethru());
	}

	public static void setFontUnderline(IComponent c, int v)
	{
		IFont f = c.getIFont();
		setFont(c, f.getName(), f.getGXBold(), f.getGXItalic(), f.getGXSize(), v, f.getGXStrikethru());
	}

	public static void setFontStrikethru(IComponent c, int v)
	{
		IFont f = c.getIFont();
		setFont(c, f.getName(), f.getGXBold(), f.getGXItalic(), f.getGXSize(), f.getGXUnderline(), v);
	}

	/**
	 * The component keeps a reference of its own to the new font, so this one is given back.
	 */
	private static void setFont(IComponent c, String name, int bold, int italic, int size, int underline, int strikethru)
	{
		// Bold and italic fold into style bits, so bold 1 and italic 1 give 3; any nonzero value
		// counts as on. Strikethru and underline go both to the SWT font and to the wrapper.
		IFont font = new SWTFont(SWTUtil.getFont(name, (bold != 0? 1: 0) | (italic != 0? 2: 0), size, strikethru != 0, underline != 0), strikethru != 0, underline != 0);
		c.setIFont(font);
		// This must come after setIFont, so the component has taken its own reference before this
		// one is released.
		SWTUtil.disposeFont(font);
	}
}
