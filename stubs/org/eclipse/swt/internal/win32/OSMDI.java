package org.eclipse.swt.internal.win32;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinDef.HINSTANCE;
import com.sun.jna.platform.win32.WinDef.HMENU;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinDef.LPARAM;
import com.sun.jna.platform.win32.WinDef.LPVOID;
import com.sun.jna.platform.win32.WinDef.WPARAM;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.win32.W32APIOptions;

/**
 * Stand-in for OSMDI of the modified win32 SWT that the MDI widgets were written for, which no
 * registry serves: the Windows MDI calls, messages and constants beside SWT's OS, and the widget
 * state bit HANDLE. The calls go to user32 through JNA, so they run on Windows only, with the
 * 32-bit int handles of this SWT.
 */
public class OSMDI
{
	public static final int WM_MDIACTIVATE = 0x222;
	public static final int WM_MDINEXT = 0x224;
	public static final int WM_MDITILE = 0x226;
	public static final int WM_MDICASCADE = 0x227;
	public static final int WM_MDIICONARRANGE = 0x228;
	public static final int WM_MDIGETACTIVE = 0x229;
	public static final int MDITILE_VERTICAL = 0;
	public static final int MDITILE_HORIZONTAL = 1;
	public static final int MDITILE_SKIPDISABLED = 2;
	public static final int COLOR_APPWORKSPACE = 12;
	public static final int GCL_HBRBACKGROUND = -10;
	public static final int SWP_FRAMECHANGED = 0x20;
	/** Widget state: the native handle is created (a bit that Widget's own state bits leave free). */
	public static final int HANDLE = 1 << 5;

	/** The user32 calls of MDI that jna-platform's User32 lacks, and a message with a structure. */
	interface MDIUser32 extends User32
	{
		MDIUser32 INSTANCE = Native.load("user32", MDIUser32.class, W32APIOptions.DEFAULT_OPTIONS);

		WinDef.LRESULT DefFrameProc(HWND hWnd, HWND hWndMDIClient, int uMsg, WPARAM wParam, LPARAM lParam);
		WinDef.LRESULT DefMDIChildProc(HWND hWnd, int uMsg, WPARAM wParam, LPARAM lParam);
		boolean TranslateMDISysAccel(HWND hWndClient, WinUser.MSG lpMsg);
		int SetClassLong(HWND hWnd, int nIndex, int dwNewLong);
		WinDef.LRESULT SendMessage(HWND hWnd, int msg, WPARAM wParam, Pointer lParam);
	}

	public static LRESULT getLRESULT(int result)
	{
		return new LRESULT(result);
	}

	public static int DefFrameProc(int hWnd, int hWndMDIClient, int msg, int wParam, int lParam)
	{
		return MDIUser32.INSTANCE.DefFrameProc(hwnd(hWnd), hwnd(hWndMDIClient), msg, new WPARAM(wParam), new LPARAM(lParam)).intValue();
	}

	public static int DefMDIChildProc(int hWnd, int msg, int wParam, int lParam)
	{
		return MDIUser32.INSTANCE.DefMDIChildProc(hwnd(hWnd), msg, new WPARAM(wParam), new LPARAM(lParam)).intValue();
	}

	public static boolean TranslateMDISysAccel(int hWndClient, MSG msg)
	{
		WinUser.MSG lpMsg = new WinUser.MSG();
		lpMsg.hWnd = hwnd(msg.hwnd);
		lpMsg.message = msg.message;
		lpMsg.wParam = new WPARAM(msg.wParam);
		lpMsg.lParam = new LPARAM(msg.lParam);
		lpMsg.time = msg.time;
		lpMsg.pt = new WinDef.POINT(msg.x, msg.y);
		return MDIUser32.INSTANCE.TranslateMDISysAccel(hwnd(hWndClient), lpMsg);
	}

	public static int SetClassLong(int hWnd, int index, int newLong)
	{
		return MDIUser32.INSTANCE.SetClassLong(hwnd(hWnd), index, newLong);
	}

	/**
	 * Creates the MDI client window; ccs is handed to it as its CLIENTCREATESTRUCT.
	 */
	public static int CreateWindowEx(int exStyle, TCHAR className, TCHAR windowName, int style, int x, int y, int width, int height, int hWndParent, int hMenu, int hInstance, CLIENTCREATESTRUCT ccs)
	{
		HINSTANCE instance = new HINSTANCE();
		instance.setPointer(new Pointer(hInstance));
		HWND hwnd = MDIUser32.INSTANCE.CreateWindowEx(exStyle, string(className), string(windowName), style, x, y, width, height,
			hwnd(hWndParent), new HMENU(new Pointer(hMenu)), instance, new LPVOID(memory(new int[] {ccs.hWindowMenu, ccs.idFirstChild})));
		return hwnd == null? 0: (int) Pointer.nativeValue(hwnd.getPointer());
	}

	/**
	 * Sends a message whose lParam is an MDICREATESTRUCT, as WM_MDICREATE takes.
	 */
	public static int SendMessage(int hWnd, int msg, int wParam, MDICREATESTRUCT mcs)
	{
		Memory lParam = memory(new int[] {mcs.szClass, 0, mcs.hOwner, mcs.x, mcs.y, mcs.cx, mcs.cy, mcs.style, 0});
		return MDIUser32.INSTANCE.SendMessage(hwnd(hWnd), msg, new WPARAM(wParam), lParam).intValue();
	}

	/**
	 * A copy of the string in native memory, in the characters of the W calls; it is never freed,
	 * as the window class name it holds is for a window's lifetime.
	 */
	public static int allocString(TCHAR string)
	{
		String value = string(string);
		Pointer pointer = new Pointer(Native.malloc((value.length() + 1) * Native.WCHAR_SIZE));
		pointer.setWideString(0, value);
		return (int) Pointer.nativeValue(pointer);
	}

	private static HWND hwnd(int handle)
	{
		return new HWND(new Pointer(handle));
	}

	private static String string(TCHAR string)
	{
		return string == null? null: string.toString(0, string.strlen());
	}

	/** A structure of 32-bit fields in native memory. */
	private static Memory memory(int[] fields)
	{
		Memory memory = new Memory(fields.length * Integer.BYTES);
		memory.write(0, fields, 0, fields.length);
		return memory;
	}
}
