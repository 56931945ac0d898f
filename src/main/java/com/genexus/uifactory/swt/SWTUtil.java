/*
 * Shares reference-counted SWT Colors and Fonts and sends native window calls to a platform
 * singleton. getColor and getFont return a cached resource keyed by its value and raise its count.
 * disposeColor and disposeFont lower the count and dispose the resource when it reaches zero, so
 * each get needs exactly one matching dispose. The static initializer uses SWTUtilWin on Windows
 * and otherwise the base class, whose native hooks do nothing. It also registers a cleanup that,
 * in debug mode, lists the fonts and colors still held. RGB packing, a short stack-trace printer
 * and a check for modified SWT classes complete the file.
 */
package com.genexus.uifactory.swt;

import com.genexus.Application;
import com.genexus.ICleanedup;
import com.genexus.platform.NativeFunctions;
import com.genexus.uifactory.IFont;
import com.genexus.uifactory.swt.win.SWTUtilWin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;

public class SWTUtil {
	private static SWTUtil instance;
	/**
	 * True when the system property debug or DEBUG is "true".
	 */
	public static final boolean TraceLeakedObjects = Boolean.getBoolean("debug") || Boolean.getBoolean("DEBUG");
	/**
	 * Maps each newly created Color to an Exception recording where it was first requested; it
	 * exists only when tracing is on.
	 */
	private static final Hashtable LeakedObjectsTraceMapping = TraceLeakedObjects? new Hashtable() : null;
	public static boolean DEBUG = TraceLeakedObjects;

	static protected boolean isWindows = true;

	static {
		try {
			isWindows = NativeFunctions.isWindows();
			// If the platform check throws, the base instance is used and isWindows keeps its
			// value from before the check.
			if (isWindows) {
				instance = new SWTUtilWin();
			} else {
				instance = new SWTUtil();          
			} 
		} catch(Exception e) {
			instance = new SWTUtil();          
		}
		
		/**
		 * This cleanup verification is important to watch how/if the SWT resources are 
		 *  being properly disposed.
		 */
		Application.addCleanup(new ICleanedup() {
			public void cleanup()
			{
				if (!DEBUG) return;
				SWTColors.disposeColors();
				System.err.println("**************************** Listing Resources ****************************");
				System.err.println("Fonts: ");
				Enumeration enumeration = fontsTable.keys();
				while (enumeration.hasMoreElements()) {
					FontData fontData = (FontData) enumeration.nextElement();
					RefData refData = (RefData) fontsTable.get(fontData);
					System.err.println("\tFont: " + fontData.getName() + " - size: " + fontData.getHeight() + " - style: " + fontData.getStyle() + " count: " + refData.getCount());
				}
				System.err.println("Colors: "); 
				Enumeration colors = colorsTable.elements();
				while (colors.hasMoreElements()) {
					RefData refData = (RefData) colors.nextElement();
					System.err.println("\tColor: " + refData.getValue() + " count: " + refData.getCount());
					if (TraceLeakedObjects) {
						System.err.println("ObjectTrace: ");
						((Exception)LeakedObjectsTraceMapping.get(refData.getValue())).printStackTrace();
						System.err.println("(----(----(----(----(----(----(----(----(----(----(----(----(----(----(----(---");
						System.err.println();
					}
				}
			}
		});

		// The tables are created after the cleanup is registered; the cleanup reads them only when
		// it runs.
		colorsTable = new Hashtable();
		fontsTable = new Hashtable();
	}

	private static Hashtable colorsTable;
	private static Hashtable fontsTable; 

	public static boolean isWindows() {
		return isWindows;
	}

  /** Answers whether the modified SWT classes (providing GXWidgetVersion) are in use */
	public static boolean checkModifiedClasses() {
		boolean usingModifiedClasses = false;
		try {
			Method method = null;
			if (widgetClass == null) widgetClass = classForName("org.eclipse.swt.widgets.Widget");
			// getMethod throws when the method is missing, and the catch then leaves the result
			// false.
			method = widgetClass.getMethod("GXWidgetVersion");
			usingModifiedClasses = (method != null);
		} catch (Throwable e) {
		}
		// The warning is shown unless the ignoreSWT property is set to any value.
		if (!usingModifiedClasses && System.getProperty("ignoreSWT") == null) {
			System.err.println("Warning: Using untested SWT.jar: " + SWT.getPlatform() + " - " + SWT.getVersion());
			System.err.println("Use SystemProperty 'ignoreSWT=true' to avoid this message");
		}          
		return usingModifiedClasses;
	}
	
	public static int getRGB (RGB rgb) {
		// Packs the color as 0xRRGGBB; for example, RGB(255,128,0) gives 16711680 + 32768 + 0 =
		// 16744448 (0xFF8000).
		return (rgb.red << 16 | rgb.green << 8 | rgb.blue);
	}

	public static int getRGB (Color color) {
		return getRGB(color.getRGB());
	}

	public static RGB getRGB (int rgb) {
		// Reverses the packing: 0xFF8000 gives red 255, green 128 and blue 0.
		return new RGB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
	}

	public static Color getColor(int rgb) {
		// Drops the top byte, so 0xFF102030 and 0x102030 share one cache entry and one Color.
		rgb &= 0xFFFFFF;
		Integer key = new Integer(rgb);
		RefData refData = (RefData) colorsTable.get(key);
		if (refData != null) {
			refData.incCount();
			return (Color) refData.getValue();
		}
   
		// A value not yet cached gets a new Color on the factory's display, stored under its
		// packed RGB value.
		Color theColor= new Color(SWTUIFactory.getDisplay(), getRGB(rgb));
		colorsTable.put(key, new RefData(theColor));
		if (TraceLeakedObjects) {
			LeakedObjectsTraceMapping.put(theColor, new Exception("First requested: " + new Date().toString()));
		}
		return theColor;
	}

	public static void disposeColor(Color color) {
		if (color == null) return;
		// Rebuilds the key getColor used for the same RGB; autoboxing gives an Integer equal to
		// it.
		Integer key = getRGB(color);
		RefData refData = (RefData) colorsTable.get(key);
		if (refData == null) {
			// Unknown black colors are silently ignored
			if (getRGB(color) == 0) return;
			if (DEBUG) {
				System.err.println( new Error("Trying to dispose an unknown color: " + color).toString());
			}
			return;
		}

		refData.decCount();
		// At zero the entry is dropped and the Color disposed, so the next getColor for that value
		// creates a new Color.
		if (refData.countIsZero()) {
			colorsTable.remove(key);
			if (TraceLeakedObjects) {
				LeakedObjectsTraceMapping.remove(refData.getValue());
			}
			((Color) refData.getValue()).dispose();
		}
	}

	public static Font getFont(String name, int style, int size) {
		return getFont(name, style, size, false, false);
	}

	public static Font getFont(String name, int style, int size, boolean strikeout, boolean underline) {
		// Style bit 1 selects bold and bit 2 italic; for example, style 3 gives SWT.BOLD |
		// SWT.ITALIC.
		FontData fontData = new FontData(name, size, (((style & 1) > 0) ? SWT.BOLD : 0) | (((style & 2) > 0) ? SWT.ITALIC : 0));
		if (strikeout || underline) {
			// Strikeout and underline are set on the font's native data. An exception is only
			// logged, and the font is made without them.
			try {
				if (strikeout)  fontData.data.lfStrikeOut = new Byte((byte)1);
				if (underline) fontData.data.lfUnderline = new Byte((byte) 1);
			} catch(Exception e) {
				System.err.println("Unable to set underline or strikeout (probably on a non-Windows platform). " + e);
			}
		}
		Font font = null;
		// The lookup depends on FontData equality, so an equal description reuses the cached Font
		// and raises its count.
		RefData refData = (RefData) fontsTable.get(fontData);
		if (refData != null) {
			refData.incCount();
			font = (Font) refData.getValue();
		}	else{
			font = new Font(SWTUIFactory.getDisplay(), fontData);
			fontsTable.put(fontData, new RefData(font));
		}
		return font;
	}

	public static void disposeFont(Font font) {
		if (font == null) return;
		// Only the first FontData of the font is used to rebuild the cache key.
		FontData tmpData = font.getFontData()[0];
		// The key is rebuilt as getFont builds it: name, height and style, and on Windows (where
		// getFont sets them) strikeout and underline.
		FontData fontData = new FontData(tmpData.getName(), tmpData.getHeight(), tmpData.getStyle());
		if (isWindows) {
			fontData.data.lfStrikeOut = tmpData.data.lfStrikeOut;
			fontData.data.lfUnderline = tmpData.data.lfUnderline;
		}
		RefData refData = (RefData) fontsTable.get(fontData);
		if (refData == null) {
			if (DEBUG) {
				System.err.println( new Error("Trying to dispose an unknown font:" + fontData.toString()).toString());
			}
			return;
		}

		refData.decCount();
		if (refData.countIsZero()) {
			// At zero the entry is removed and the Font disposed; a later getFont with the same
			// description creates a new Font.
			fontsTable.remove(fontData);
			((Font) refData.getValue()).dispose();
		}

	}

	public static void disposeFont(IFont font) {
		if (font == null) return;
		// Releases the SWT Font behind the wrapper through the same reference count.
		disposeFont((Font) font.getUIPeer());
	}

	public static int getStringWidth(GC graphics, String line) {
		// Width in pixels of the line in the GC's current font.
		return graphics.stringExtent(line).x;
	}

	public static void printStackTrace(String msg, int lines) {
		try {
			// An Error is thrown and caught here only to capture the current call stack.
			throw new Error(msg);
		} catch(Throwable e) {
			try {
				ByteArrayOutputStream trace = new ByteArrayOutputStream();
				e.printStackTrace(new PrintStream(trace, true));
				trace.close();
				BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(trace.toByteArray())));
				// Skips the first two lines: the exception line with msg, then this method's own
				// frame.
				reader.readLine();
				reader.readLine();
				System.err.println("*** Showing "+lines + " lines of trace ["+msg +"]");
				// Prints at most `lines` frames, stopping early when the trace runs out.
				for (int i = 0; i < lines; i++){
					String line = reader.readLine();
					if (line == null) break;
					System.err.println(line);
				}
				reader.close();
			} catch(Throwable e2) { 
			}
		}
	}

  /** Returns the singleton */
	public SWTUtil getInstance() {
		return instance;
	}

  /** Returns the handle of the supplied control */
	public static int getHandle(Control control) {
		// The base class returns 0; other results come from the platform instance chosen at class
		// load.
		return instance.getNativeHandle(control);
	}
  
  /** Calls nativeSetDesktopWindowActive() on the singleton */
	public static void setDesktopWindowActive() {
		instance.nativeSetDesktopWindowActive();
	}

  /** Calls instance.setMDIParentHandle */	
	public static void setMDIParent(Control control, int handle) {
		instance.setMDIParentHandle(control, handle);
	}

  /** Calls nativeSetFrameVisibleFirstTime(SWTFrame frame) */
	public static void setFrameVisibleFirstTime(SWTFrame frame) {
		instance.nativeSetFrameVisibleFirstTime(frame);
	}
	
  /** Calls nativeProcessPaintMessages() */
	public static void processPaintMessages() {
		instance.nativeProcessPaintMessages();
	}

	// methods designed to be overridden
	public int getNativeHandle(Control control) {return 0;}
	/**
	 * The base versions do nothing, so on a non-Windows instance these calls have no effect.
	 */
	public void setMDIParentHandle(Control control, int handle) {}
	public void nativeSetDesktopWindowActive() {}
	public void nativeSetFrameVisibleFirstTime(SWTFrame frame) {}
	public void nativeProcessPaintMessages() {}
	/**
	 * Cached by checkModifiedClasses so the Widget class is loaded only once.
	 */
	static Class widgetClass;

  /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
    } catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
