/*
 * Hosts the Win32 MDI client window (class MDICLIENT) that sits inside an MDIShell and holds
 * InternalShell children. Selection, tiling, cascading and icon arrangement are sent as MDI
 * messages to the native handle. The Java side keeps its own list of shells: addShell and
 * removeShell update it, and the count and array accessors read it through shared static filters.
 * Each added shell gets one shared dispose, activate and deactivate listener, which turn shell
 * events into removal or into MDIDesktopEvents fired through a lazily created listener list. The
 * desktop registers itself with its parent MDIShell during construction.
 */
package org.eclipse.swt.widgets;

import java.util.ArrayList;

import org.eadfrith.swt.events.MDIDesktopEvent;
import org.eadfrith.swt.events.MDIDesktopListener;
import org.eadfrith.swt.events.SafeEventListenerList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.internal.win32.CLIENTCREATESTRUCT;
import org.eclipse.swt.internal.win32.MSG;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.OSMDI;
import org.eclipse.swt.internal.win32.TCHAR;

/**
 * Instances of this class manage a desktop for internal shells that is hosted on an
 * MDIShell.
 *
 */
public class MDIDesktop
	extends Composite {

	//**************************************
	//******** Construction ****************
	//**************************************

	public MDIDesktop(MDIShell parent, int style)
	{
		// The style is reduced to its scroll bits before the widget is created, and setDesktop on
		// the parent throws if that shell already hosts a different desktop.
		super(parent, checkStyle(style));
		parent.setDesktop(this);
		setVisible(true);
	}

	//**************************************
	//******* Desktop Listeners ************
	//**************************************

	public void addDesktopListener(MDIDesktopListener l)
	{
		checkWidget();
		// The listener list is created on first use, so the first add allocates it.
		getDesktopListenerList().addListener(l);
	}

	public void removeDesktopListener(MDIDesktopListener l)
	{
		checkWidget();
		getDesktopListenerList().removeListener(l);
	}

	public MDIDesktopListener[] getDesktopListeners()
	{
		// If no listener was ever added, an empty array is returned and no list is created.
		if(null != m_desktopListenerList)
			return m_desktopListenerList.getDesktopListeners();
		else
			return new MDIDesktopListener[0];
	}

	//**************************************
	//************* Background *************
	//**************************************

	public void setBackground(Color background)
	{
		super.setBackground(background);
		if(background == null)
			background = getBackground();
		// A new native brush is created on each call and installed as the class background, so the
		// client area repaints in this colour; the brush of the previous call is then deleted. A
		// null colour falls back to the widget's current background.
		int hBrush = OS.CreateSolidBrush(background.handle);
		OSMDI.SetClassLong(handle, OSMDI.GCL_HBRBACKGROUND, hBrush);
		if(0 != m_hBrush)
			OS.DeleteObject(m_hBrush);
		m_hBrush = hBrush;
	}

	//**************************************
	//******** Shell Manipulation **********
	//**************************************

	public InternalShell getSelectedShell()
	{
		checkWidget();
		// WM_MDIGETACTIVE answers the active MDI child's native handle, and the display maps it
		// back to its widget; a result of zero gives null.
		int hwnd = OS.SendMessage(handle, OSMDI.WM_MDIGETACTIVE, 0, 0);
		return hwnd > 0 ? (InternalShell)getDisplay().getControl(hwnd) : null;
	}

	public void setSelectedShell(InternalShell shell)
	{
		checkWidget();
		// The activate message is sent only when the shell is not already the active child, so
		// reselecting the current shell sends nothing.
		if(shell.handle != OS.SendMessage(handle, OSMDI.WM_MDIGETACTIVE, 0, 0))
			OS.SendMessage(handle, OSMDI.WM_MDIACTIVATE, shell.handle, 0);
	}

	public boolean isSelectedShell(InternalShell shell)
	{
		checkWidget();
		return shell.handle == OS.SendMessage(handle, OSMDI.WM_MDIGETACTIVE, 0, 0);
	}

	public void selectNextShell()
	{
		checkWidget();
		// A wParam of 0 steps relative to the active child; lParam 0 moves to the next child and
		// 1, as in selectPreviousShell, to the previous one.
		OS.SendMessage(handle, OSMDI.WM_MDINEXT, 0, 0);
	}

	public void selectNextShell(InternalShell shell)
	{
		checkWidget();
		// Passing the shell's handle steps relative to that child instead of the active one.
		OS.SendMessage(handle, OSMDI.WM_MDINEXT, shell.handle, 0);
	}

	public void selectPreviousShell()
	{
		checkWidget();
		OS.SendMessage(handle, OSMDI.WM_MDINEXT, 0, 1);
	}

	public void selectPreviousShell(InternalShell shell)
	{
		checkWidget();
		OS.SendMessage(handle, OSMDI.WM_MDINEXT, shell.handle, 1);
	}

	public void tileShells()
	{
		tileShells(SWT.HORIZONTAL, false);
	}

	public void tileShells(boolean skipDisabled)
	{
		tileShells(SWT.HORIZONTAL, skipDisabled);
	}

	public void tileShells(int orientation)
	{
		tileShells(orientation, false);
	}

	public void tileShells(int orientation, boolean skipDisabled)
	{
		checkWidget();
		// Flags are combined; for example tileShells(SWT.VERTICAL, true) sends
		// MDITILE_SKIPDISABLED | MDITILE_VERTICAL, and any orientation other than HORIZONTAL or
		// VERTICAL throws before a message is sent.
		int wParam = skipDisabled ? OSMDI.MDITILE_SKIPDISABLED : 0;
		if(SWT.HORIZONTAL == orientation)
			wParam |= OSMDI.MDITILE_HORIZONTAL;
		else if(SWT.VERTICAL == orientation)
			wParam |= OSMDI.MDITILE_VERTICAL ;
		else
			throw new IllegalArgumentException("Tile orientation must be SWT.HORIZONTAL or SWT.VERTICAL");
		OS.SendMessage(handle, OSMDI.WM_MDITILE, wParam, 0);
	}

	public void cascadeShells()
	{
		cascadeShells(false);
	}

	public void cascadeShells(boolean skipDisabled)
	{
		checkWidget();
		// Cascading takes only the skip-disabled flag; 0 arranges every child.
		int wParam = skipDisabled ? OSMDI.MDITILE_SKIPDISABLED : 0;
		OS.SendMessage(handle, OSMDI.WM_MDICASCADE, wParam, 0);
	}

	public void arrangeIcons()
	{
		checkWidget();
		OS.SendMessage(handle, OSMDI.WM_MDIICONARRANGE, 0, 0);
	}

	//**************************************
	//*********** Shell Accessors **********
	//**************************************

	public void closeSelectedShell()
	{
		InternalShell shell = getSelectedShell();
		if(null != shell)
			shell.close();
	}

	public void closeShells()
	{
		InternalShell[] shells = getShells();
		// Iterates a snapshot array, so shells that leave m_shells while closing do not shift the
		// loop's indexes; shells close from last added to first.
		for(int i = shells.length - 1; i >= 0; --i)
			shells[i].close();
	}

	public int getShellCount()
	{
		return m_shells.size();
	}

	public InternalShell[] getShells()
	{
		InternalShell[] shells = new InternalShell[m_shells.size()];
		m_shells.toArray(shells);
		return shells;
	}

	public InternalShell getShell(int idx)
	{
		// Indexes follow the order in which addShell was called; an out-of-range index throws from
		// the list.
		return (InternalShell)m_shells.get(idx);
	}

	public int getVisibleShellCount()
	{
		return getFilteredShellCount(getVisibleShellFilter());
	}

	public InternalShell[] getVisibleShells()
	{
		return getFilteredShells(getVisibleShellFilter());
	}

	public int getHiddenShellCount()
	{
		return getFilteredShellCount(getHiddenShellFilter());
	}

	public InternalShell[] getHiddenShells()
	{
		return getFilteredShells(getHiddenShellFilter());
	}

	public int getIconifiedShellCount()
	{
		return getFilteredShellCount(getIconifiedShellFilter());
	}

	public InternalShell[] getIconifiedShells()
	{
		return getFilteredShells(getIconifiedShellFilter());
	}

	public int getEnabledShellCount()
	{
		checkWidget();
		return getFilteredShellCount(getEnabledShellFilter());
	}

	public InternalShell[] getEnabledShells()
	{
		checkWidget();
		return getFilteredShells(getEnabledShellFilter());
	}

	public int getDisabledShellCount()
	{
		return getFilteredShellCount(getDisabledShellFilter());
	}

	public InternalShell[] getDisabledShells()
	{
		return getFilteredShells(getDisabledShellFilter());
	}

	//**************************************
	//********** Accelerators **************
	//**************************************

	public boolean getHandleMDIAccelrators()
	{
		return m_handleMDIAccelerators;
	}

	public void setHandleMDIAccelrators(boolean handleMDIAccelerators)
	{
		m_handleMDIAccelerators = handleMDIAccelerators;
	}

	//**************************************
	//***** Internal Shell Manipulation ****
	//**************************************

	protected void addShell(InternalShell shell)
	{
		checkWidget();
		// The three listeners are single instances shared by every shell, so a shell's later
		// dispose runs removeShell and its activation changes are forwarded as desktop events; the
		// added event fires only after the shell is in the list.
		getShellList().add(shell);
		shell.addListener(SWT.Dispose, getDisposeListener());
		shell.addListener(SWT.Activate, getActivateListener());
		shell.addListener(SWT.Deactivate, getDeactivateListener());
		
		fireShellAdded(shell);
	}

	protected void removeShell(InternalShell shell)
	{
		checkWidget();
		// The listeners attached in addShell stay on the shell; the removed event fires after the
		// list update, so listeners already see the new count.
		getShellList().remove(shell);
		fireShellRemoved(shell);
	}

	//**************************************
	//********* Listener Helpers ***********
	//**************************************

	protected Listener getDisposeListener()
	{
		if(null == m_disposeListener)
		{
			// Created once and reused for all shells; the event's widget is the disposed shell.
			m_disposeListener = new Listener()
			{
				public void handleEvent(Event e)
				{
					removeShell((InternalShell)e.widget);
				}

			};
		}

		return m_disposeListener;
	}

	protected Listener getActivateListener()
	{
		if(null == m_activateListener)
		{
			m_activateListener = new Listener()
			{
				public void handleEvent(Event e)
				{
					fireShellActivated((InternalShell)e.widget);
				}

			};
		}

		return m_activateListener;
	}

	protected Listener getDeactivateListener()
	{
		if(null == m_deactivateListener)
		{
			m_deactivateListener = new Listener()
			{
				public void handleEvent(Event e)
				{
					fireShellDeactivated((InternalShell)e.widget);
				}

			};
		}

		return m_deactivateListener;
	}

	//**************************************
	//************* Events *****************
	//**************************************

	protected void fireShellAdded(InternalShell shell)
	{
		// Each fire method builds a new event naming this desktop and the shell, and creates the
		// listener list if it does not exist yet.
		getDesktopListenerList().fireShellAdded(new MDIDesktopEvent(this, shell));
	}

	protected void fireShellRemoved(InternalShell shell)
	{
		getDesktopListenerList().fireShellRemoved(new MDIDesktopEvent(this, shell));
	}

	protected void fireShellActivated(InternalShell shell)
	{
		getDesktopListenerList().fireShellActivated(new MDIDesktopEvent(this, shell));
	}

	protected void fireShellDeactivated(InternalShell shell)
	{
		getDesktopListenerList().fireShellDeactivated(new MDIDesktopEvent(this, shell));
	}

	//**************************************
	//********** Accessors - Lazy **********
	//**************************************

	protected java.util.List getShellList()
	{
		return m_shells;
	}

	protected MDIDesktopListenerList getDesktopListenerList()
	{
		if(null == m_desktopListenerList)
			m_desktopListenerList = new MDIDesktopListenerList();
		return m_desktopListenerList;
	}

	//**************************************
	//************ Helpers *****************
	//**************************************

	protected boolean isSelectedShellMaximized()
	{
		InternalShell shell = getSelectedShell();
		// False when no child is active.
		return null != shell && shell.getMaximized();
	}

	protected int getFilteredShellCount(InternalShellFilter filter)
	{
		int n = 0;
		// Counts matching shells without allocating an array.
		for(int i = m_shells.size() - 1; i >= 0; --i)
			if(filter.accept((InternalShell)m_shells.get(i)))
				++n;

		return n;
	}

	protected InternalShell[] getFilteredShells(InternalShellFilter filter)
	{
		// Shells are scanned from last to first, so results come out in reverse list order. For
		// example, with [A, B, C] and a filter accepting A and C, the scan yields [C, A]; n is 2,
		// below 3, so both are copied into a new array of length 2. With no match a new empty
		// array is returned, and when all match the full array is returned as is.
		InternalShell[] shells = new InternalShell[m_shells.size()];
		int n = 0;
		for(int i = shells.length - 1; i >= 0; --i)
		{
			InternalShell shell = (InternalShell)m_shells.get(i);
			if(filter.accept(shell))
				shells[n++] = shell;
		}

		if(n == 0)
			return new InternalShell[0];
		if(n < shells.length)
		{
			InternalShell[] tmp = new InternalShell[n];
			System.arraycopy(shells, 0, tmp, 0, n);
			return tmp;
		}
		else
		{
			return shells;
		}
	}

	//---- SWT overrides -------------------------------

	boolean translateAccelerator(MSG msg)
	{
		// When enabled, MDI system keys are offered to TranslateMDISysAccel first; a key it
		// consumes stops there, otherwise the normal accelerator handling runs.
		if(m_handleMDIAccelerators
			&& OSMDI.TranslateMDISysAccel(handle, msg))
		{
			return true;
		}
		
		return super.translateAccelerator(msg);
	}

	int defaultBackground()
	{
		// On Windows CE the window colour is used; elsewhere the application workspace colour.
		if (OS.IsWinCE)
			return OS.GetSysColor(OS.COLOR_WINDOW);
		return OS.GetSysColor(OSMDI.COLOR_APPWORKSPACE);
	}

	TCHAR windowClass()
	{
		// Every desktop uses the system MDI client window class instead of a registered SWT class.
		return c_mdiClass;
	}

	void createHandle()
	{
		int hwndParent = 0;
		// An existing handle is used as the parent when set, otherwise the parent widget's handle,
		// or 0 when there is neither.
		if(0 != this.handle)
			hwndParent = this.handle;
		else if(null != this.parent)
			hwndParent = this.parent.handle;
    	
    this.handle = obtainHandle(hwndParent);
		if(this.handle == 0)
			error(SWT.ERROR_NO_HANDLES);

    // A child window's control ID is set to its own handle value.
    int bits = OS.GetWindowLong (handle, OS.GWL_STYLE);
    if ((bits & OS.WS_CHILD) != 0) 
    {
	  	OS.SetWindowLong(handle, OS.GWL_ID, this.handle);
    }

		// On double-byte locales the parent's input method context is shared with the desktop, and
		// the parent's reference is released right after.
		if(OS.IsDBLocale && null != this.parent)
		{
			int hIMC = OS.ImmGetContext(hwndParent);
			OS.ImmAssociateContext(this.handle, hIMC);
			OS.ImmReleaseContext(hwndParent, hIMC);
		}

		// Marks the widget as owning a native handle.
		this.state |= OSMDI.HANDLE;
	}

	int obtainHandle(int hwndParent)
	{
		// The MDI client needs a CLIENTCREATESTRUCT; here no window menu is attached and child IDs
		// start at 0.
		CLIENTCREATESTRUCT ccs = new CLIENTCREATESTRUCT();
		ccs.hWindowMenu = 0;
		ccs.idFirstChild = 0;
		// handle is assigned here as well as returned, so createHandle stores the same value
		// again; 0 means creation failed.
		handle = OSMDI.CreateWindowEx(0,
			windowClass(),
			null,
			widgetStyle(),
			Integer.MIN_VALUE, 0, Integer.MIN_VALUE, 0,
			hwndParent,
			0,
			OS.GetModuleHandle(null),
			ccs);

		return handle;
	}

	static int checkStyle(int style)
	{
	    // Only the scroll bits survive; for example SWT.BORDER | SWT.V_SCROLL becomes
	    // SWT.V_SCROLL.
	    return style & (SWT.H_SCROLL | SWT.V_SCROLL);
	}

	int widgetStyle() {
		int bits = OS.WS_CHILD | OS.WS_CLIPCHILDREN | OS.MDIS_ALLCHILDSTYLES;

		if((style & SWT.H_SCROLL) != 0)
			bits |= OS.WS_HSCROLL;
		if((style & SWT.V_SCROLL) != 0)
			bits |= OS.WS_VSCROLL;

		return bits;
	}

	/**
	 * Predicate used by the filtered count and array helpers.
	 */
	static interface InternalShellFilter
	{
		public boolean accept(InternalShell shell);
	}

	/**
	 * Each filter is created lazily on first request and then shared by all desktops, since none
	 * holds state.
	 */
	private static InternalShellFilter c_visibleShellFilter;
	private static InternalShellFilter c_hiddenShellFilter;
	private static InternalShellFilter c_enabledShellFilter;
	private static InternalShellFilter c_disabledShellFilter;
	private static InternalShellFilter c_iconifiedShellFilter;

	static InternalShellFilter getHiddenShellFilter()
	{
		if(null == c_hiddenShellFilter)
		{
			c_hiddenShellFilter = new InternalShellFilter()
			{
				public boolean accept(InternalShell shell)
				{
					return !shell.getVisible();
				}
			};
		}

		return c_hiddenShellFilter;
	}

	static InternalShellFilter getVisibleShellFilter()
	{
		if(null == c_visibleShellFilter)
		{
			c_visibleShellFilter = new InternalShellFilter()
			{
				public boolean accept(InternalShell shell)
				{
					return shell.getVisible();
				}
			};
		}

		return c_visibleShellFilter;
	}

	static InternalShellFilter getDisabledShellFilter()
	{
		if(null == c_disabledShellFilter)
		{
			c_disabledShellFilter = new InternalShellFilter()
			{
				public boolean accept(InternalShell shell)
				{
					return !shell.getEnabled();
				}
			};
		}

		return c_disabledShellFilter;
	}

	static InternalShellFilter getEnabledShellFilter()
	{
		if(null == c_enabledShellFilter)
		{
			c_enabledShellFilter = new InternalShellFilter()
			{
				public boolean accept(InternalShell shell)
				{
					return shell.getEnabled();
				}
			};
		}

		return c_enabledShellFilter;
	}

	static InternalShellFilter getIconifiedShellFilter()
	{
		if(null == c_iconifiedShellFilter)
		{
			c_iconifiedShellFilter = new InternalShellFilter()
			{
				public boolean accept(InternalShell shell)
				{
					// Iconified means minimized.
					return shell.getMinimized();
				}
			};
		}

		return c_iconifiedShellFilter;
	}

	//**************************************
	//****** MDIDesktopListener List ********
	//**************************************
	
	static class MDIDesktopListenerList
		extends SafeEventListenerList
	{
		/**
		 * Caches the listener interface resolved by name so it is looked up only once; the
		 * constructor passes it to SafeEventListenerList.
		 */
		static Class mdiDesktopListenerClass;

		public MDIDesktopListenerList()
		{
			super(mdiDesktopListenerClass == null
				? (mdiDesktopListenerClass = classForName("org.eadfrith.swt.events.MDIDesktopListener"))
				: mdiDesktopListenerClass
				);
		}	

		public MDIDesktopListener[] getDesktopListeners()
		{
			// Copies the current listeners into a new array.
			MDIDesktopListener[] listeners = new MDIDesktopListener[m_listeners.size()];
			m_listeners.toArray(listeners);
			return listeners;
		}

		public void fireShellAdded(MDIDesktopEvent e)
		{
			// m_firingListeners refers to the live list while dispatching and is reset to null
			// afterwards; listeners are called from last added to first.
			m_firingListeners = m_listeners;
			for(int i = m_firingListeners.size() - 1; i >= 0; --i)
				((MDIDesktopListener)m_firingListeners.get(i)).shellAdded(e);

			m_firingListeners = null;
		}

		public void fireShellRemoved(MDIDesktopEvent e)
		{
			m_firingListeners = m_listeners;
			for(int i = m_firingListeners.size() - 1; i >= 0; --i)
				((MDIDesktopListener)m_firingListeners.get(i)).shellRemoved(e);

			m_firingListeners = null;
		}

		public void fireShellActivated(MDIDesktopEvent e)
		{
			m_firingListeners = m_listeners;
			for(int i = m_firingListeners.size() - 1; i >= 0; --i)
				((MDIDesktopListener)m_firingListeners.get(i)).shellActivated(e);

			m_firingListeners = null;
		}

		public void fireShellDeactivated(MDIDesktopEvent e)
		{
			m_firingListeners = m_listeners;
			for(int i = m_firingListeners.size() - 1; i >= 0; --i)
				((MDIDesktopListener)m_firingListeners.get(i)).shellDeactivated(e);

			m_firingListeners = null;
		}

		static Class classForName(String className) {
			try {
				return Class.forName(className);
			} 
			catch (ClassNotFoundException e) 
			{
				// A missing listener class is rethrown as an unchecked error instead of a checked
				// exception.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}

	//-- STATIC FIELDS -------------------------------------------

	private static final TCHAR c_mdiClass = new TCHAR(0, "MDICLIENT", true);

	//-- FIELDS --------------------------------------------------

	private java.util.List m_shells = new ArrayList(3);
	/**
	 * Created on first use by getDesktopListenerList.
	 */
	private MDIDesktopListenerList m_desktopListenerList;
	private Listener m_disposeListener;
	private Listener m_activateListener;
	private Listener m_deactivateListener;
	/**
	 * Defaults to true, so MDI system keys are translated unless switched off.
	 */
	private boolean m_handleMDIAccelerators = true;
	/**
	 * Native brush last installed by setBackground; 0 until then, and deleted when replaced.
	 */
	private int m_hBrush;
}
