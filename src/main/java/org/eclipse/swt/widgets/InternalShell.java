/*
 * Shows a window as a child inside an MDIDesktop. Construction creates the native MDI child by
 * sending a create message to the desktop's handle, copies the maximized state of the selected
 * shell, and turns desktop redraw off until open turns it back on. Visibility, enabling and
 * activation all route selection through the desktop, which picks another shell when this one
 * hides or is disabled. Geometry is read and written through the window placement, so restored
 * coordinates survive minimizing and maximizing, while a maximized shell reports the desktop's
 * whole area.
 */
package org.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.win32.LRESULT;
import org.eclipse.swt.internal.win32.MDICREATESTRUCT;
import org.eclipse.swt.internal.win32.MSG;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.OSMDI;
import org.eclipse.swt.internal.win32.WINDOWPLACEMENT;

/**
 * MDI internal shell
 */
public class InternalShell extends Decorations {
    private int m_style;
    /**
     * Built once by restoreFocusAsync and reused on every later activation.
     */
    private Runnable m_asyncRestoreFocus;
    private MDIDesktop m_desktop;

    public InternalShell(MDIDesktop desktop) {
        this(desktop, SWT.TITLE | SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
    }

    public InternalShell(MDIDesktop desktop, int style) {
        this(desktop, style, false);
    }

    /**
     * The dummy flag is true only for the throwaway shell built in setEnabled, which must not join
     * the desktop's shells. Parent and display are set before createWidget because it casts parent
     * to MDIDesktop and creates the handle under it; m_desktop is assigned only afterwards.
     */
    private InternalShell(MDIDesktop desktop, int style, boolean dummy) {
        super();
        checkSubclass();
        checkParent(desktop);

        this.style = checkStyleInstance(style);
        display = desktop.display;

        m_style = style;
        this.parent = desktop;
        createWidget();
        m_desktop = desktop;

        if (!dummy)
            desktop.addShell(this);
    }

    public void close() {
        checkWidget();
        // Posted rather than sent, so the close is handled later by the message loop, not inside
        // this call.
        OS.PostMessage(handle, OS.WM_CLOSE, 0, 0);
    }

    /**
     * Turns back on the desktop redraw that createWidget turned off. Focus goes to the saved
     * control if restoreFocus finds one, otherwise to the first control of the tab group.
     */
    public void open() {
        if (getMaximized()) {
            layout();
        }
        setVisible(true);
        m_desktop.setRedraw(true);
        if (!restoreFocus()) {
            traverseGroup(true);
        }
    }

    public void addShellListener(ShellListener listener) {
        checkWidget();
        if (listener == null)
            error(SWT.ERROR_NULL_ARGUMENT);

        // One TypedListener wraps the listener for all five shell events; removal unhooks by the
        // listener itself.
        TypedListener typedListener = new TypedListener(listener);
        addListener(SWT.Close, typedListener);
        addListener(SWT.Iconify, typedListener);
        addListener(SWT.Deiconify, typedListener);
        addListener(SWT.Activate, typedListener);
        addListener(SWT.Deactivate, typedListener);
    }

    public void removeShellListener(ShellListener listener) {
        checkWidget();
        if (listener == null)
            error(SWT.ERROR_NULL_ARGUMENT);
        if (eventTable == null)
            return;
        eventTable.unhook(SWT.Close, listener);
        eventTable.unhook(SWT.Iconify, listener);
        eventTable.unhook(SWT.Deiconify, listener);
        eventTable.unhook(SWT.Activate, listener);
        eventTable.unhook(SWT.Deactivate, listener);
    }

    public MDIDesktop getDesktop() {
        return m_desktop;
    }

    public boolean isSelected() {
        return m_desktop.isSelectedShell(this);
    }

    public void select() {
        m_desktop.setSelectedShell(this);
    }

    /**
     * The placement holds the restored rectangle, so these values stay valid while minimized or
     * maximized; size is right minus left, so left 10 and right 310 give width 300.
     */
    public Point getPlacementLocation() {
        WINDOWPLACEMENT lpwndpl = new WINDOWPLACEMENT();
        lpwndpl.length = WINDOWPLACEMENT.sizeof;
        OS.GetWindowPlacement(handle, lpwndpl);
        return new Point(lpwndpl.left, lpwndpl.top);
    }

    public Point getPlacementSize() {
        WINDOWPLACEMENT lpwndpl = new WINDOWPLACEMENT();
        lpwndpl.length = WINDOWPLACEMENT.sizeof;
        OS.GetWindowPlacement(handle, lpwndpl);
        return new Point(lpwndpl.right - lpwndpl.left, lpwndpl.bottom - lpwndpl.top);
    }

    public Rectangle getPlacementBounds() {
        WINDOWPLACEMENT lpwndpl = new WINDOWPLACEMENT();
        lpwndpl.length = WINDOWPLACEMENT.sizeof;
        OS.GetWindowPlacement(handle, lpwndpl);
        int width = lpwndpl.right - lpwndpl.left;
        int height = lpwndpl.bottom - lpwndpl.top;
        return new Rectangle(lpwndpl.left, lpwndpl.top, width, height);
    }

    public Point getLocation() {
        // A maximized child fills the desktop, so its location is reported as the origin, its size
        // as the parent's and its bounds as both; the placement would give the restored rectangle
        // instead.
        if (getMaximized())
            return new Point(0, 0);
        return getPlacementLocation();
    }

    public Point getSize() {
        if (getMaximized()) {
            return parent.getSize();
        }
        return getPlacementSize();
    }

    public Rectangle getBounds() {
        if (getMaximized()) {
            Point size = parent.getSize();
            return new Rectangle(0, 0, size.x, size.y);
        }
        return getPlacementBounds();
    }

    /**
     * Changes enablement without the desktop selection handling that setEnabled adds.
     */
    public void setEnabledSpecial(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Enabling selects this shell. Disabling the selected shell hands selection to the next one
     * when the desktop counts any enabled shell; otherwise, unless maximized, a throwaway shell is
     * selected, opened and disposed so selection leaves this one.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled)
            m_desktop.setSelectedShell(this);
        else if (isSelected()) {
            if (m_desktop.getEnabledShellCount() > 0)
                m_desktop.selectNextShell(this);
            else if (!getMaximized()) {
                // select a temporary dummy shell so that this shell no longer stays selected
                InternalShell dummy = new InternalShell(m_desktop, 0, true);
                dummy.select();
                dummy.open();
                dummy.dispose();
            }
        }
    }

    public void setVisible(boolean visible) {
        // Selection changes before the native visibility, so hiding the selected shell first
        // passes selection on.
        if (visible)
            m_desktop.setSelectedShell(this);
        else if (isSelected())
            m_desktop.selectNextShell(this);
        super.setVisible(visible);
    }

    public void setMenuBar(Menu menu) {
        // Always throws; an MDI child has no menu bar of its own.
        throw new UnsupportedOperationException("Internal shells cannot have a MenuBar");
    }

    /**
     * Moves and/or resizes the window through its window placement,
     * keeping its minimized or maximized state.
     */
    void setPlacement(int x, int y, int width, int height, int flags) {
        WINDOWPLACEMENT lpwndpl = new WINDOWPLACEMENT();
        lpwndpl.length = WINDOWPLACEMENT.sizeof;
        // Reads the current placement so only the requested parts change.
        OS.GetWindowPlacement(handle, lpwndpl);

        // Keeps the current state: minimized without activating, maximized, or otherwise shown
        // without activating.
        lpwndpl.showCmd = OS.SW_SHOWNA;
        if (OS.IsIconic(handle))
            lpwndpl.showCmd = OS.SW_SHOWMINNOACTIVE;
        else if (OS.IsZoomed(handle))
            lpwndpl.showCmd = OS.SW_SHOWMAXIMIZED;

        // A move keeps the size: left 10, right 110 and x 50 give left 50, right 150.
        if ((flags & OS.SWP_NOMOVE) == 0) {
            lpwndpl.right = x + (lpwndpl.right - lpwndpl.left);
            lpwndpl.bottom = y + (lpwndpl.bottom - lpwndpl.top);
            lpwndpl.left = x;
            lpwndpl.top = y;
        }

        // Applied after any move, so width and height are measured from the new left and top.
        if ((flags & OS.SWP_NOSIZE) == 0) {
            lpwndpl.right = lpwndpl.left + width;
            lpwndpl.bottom = lpwndpl.top + height;
        }

        OS.SetWindowPlacement(handle, lpwndpl);
    }

    /**
     * Accelerators are handled by the desktop.
     */
    boolean translateAccelerator(MSG msg) {
        return parent.translateAccelerator(msg);
    }

    void setParent() {
        // nothing to do for MDI children
    }

    int checkStyleInstance(int style) {
        return style | 0x40;
    }

    void setSystemMenu() {
        // Skipped while no handle exists yet.
        if (handle > 0) {
            int sysMenu = OS.GetSystemMenu(handle, false);
            if ((m_style & SWT.CLOSE) == 0)
                OS.EnableMenuItem(sysMenu, OS.SC_CLOSE, OS.MF_GRAYED);
        }
    }

    int widgetExtStyle() {
        return OS.WS_EX_MDICHILD | super.widgetExtStyle();
    }

    void bringToTop() {
    }

    /**
     * This and the handlers below pass the message to the default MDI child procedure instead of
     * returning the inherited result.
     */
    LRESULT WM_MENUCHAR(int wParam, int lParam) {
        return OSMDI.getLRESULT(OSMDI.DefMDIChildProc(handle, OS.WM_MENUCHAR, wParam, lParam));
    }

    LRESULT WM_MOVE(int wParam, int lParam) {
        return OSMDI.getLRESULT(OSMDI.DefMDIChildProc(handle, OS.WM_MOVE, wParam, lParam));
    }

    LRESULT WM_SETFOCUS(int wParam, int lParam) {
        return OSMDI.getLRESULT(OSMDI.DefMDIChildProc(handle, OS.WM_SETFOCUS, wParam, lParam));
    }

    LRESULT WM_SIZE(int wParam, int lParam) {
        // The inherited handling runs first, then the default MDI child procedure still sees the
        // resize.
        super.WM_SIZE(wParam, lParam);
        return OSMDI.getLRESULT(OSMDI.DefMDIChildProc(handle, OS.WM_SIZE, wParam, lParam));
    }

    LRESULT WM_SYSCOMMAND(int wParam, int lParam) {
        return OSMDI.getLRESULT(OSMDI.DefMDIChildProc(handle, OS.WM_SYSCOMMAND, wParam, lParam));
    }

    int callWindowProc(int msg, int wParam, int lParam) {
        // For a child, lParam of this message is the child being activated, so a match means this
        // shell gains activation and any other value means it loses it.
        if (msg == OSMDI.WM_MDIACTIVATE) {
            if (handle == lParam) {
                sendEvent(SWT.Activate);
                // Deferred with asyncExec so focus moves after activation finishes.
                restoreFocusAsync();
            }
            else {
                sendEvent(SWT.Deactivate);
                saveFocus();
            }
        }
        // Every message, including activation, ends in the default MDI child procedure.
        return OSMDI.DefMDIChildProc(handle, msg, wParam, lParam);
    }

    void restoreFocusAsync() {
        if (null == m_asyncRestoreFocus) {
            m_asyncRestoreFocus = new Runnable() {
                public void run() {
                    // Runs later, so a shell disposed in between is skipped.
                    if (!isDisposed() && !restoreFocus())
                        traverseGroup(true);
                }
            };
        }
        getDisplay().asyncExec(m_asyncRestoreFocus);
    }

    void createWidget() {
        MDIDesktop desktop = (MDIDesktop) parent;
        // Read before creation so the new shell matches the selected one: if that is maximized,
        // this one is shown maximized and swFlags records it.
        boolean shouldMaximize = desktop.isSelectedShellMaximized();
        desktop.setRedraw(false);
        super.createWidget();

        if (shouldMaximize) {
            swFlags = OS.SW_SHOWMAXIMIZED;
            OS.ShowWindow(handle, OS.SW_SHOWMAXIMIZED);
            OS.UpdateWindow(handle);
        }
    }

    int widgetStyle() {
        // replace WS_POPUP with WS_CHILD
        return (super.widgetStyle() & ~OS.WS_POPUP) | OS.WS_CHILD;
    }

    void createHandle() {
        // An existing handle is used as the parent, otherwise the desktop's handle.
        int hwndParent = 0;
        if (handle != 0)
            hwndParent = handle;
        else if (parent != null)
            hwndParent = parent.handle;
        handle = obtainHandle(hwndParent);
        if (handle == 0)
            error(SWT.ERROR_NO_HANDLES);

        int bits = OS.GetWindowLong(handle, OS.GWL_STYLE);
        if ((bits & OS.WS_CHILD) != 0) {
            // Child windows get their own handle as their control id.
            OS.SetWindowLong(handle, OS.GWL_ID, handle);
        }

        // On double-byte locales the input method context of the parent is shared with the new
        // window.
        if (OS.IsDBLocale && parent != null) {
            int hIMC = OS.ImmGetContext(hwndParent);
            OS.ImmAssociateContext(handle, hIMC);
            OS.ImmReleaseContext(hwndParent, hIMC);
        }
        state |= OSMDI.HANDLE;

        if (this.parent == null)
            return;
        // Skipped without a parent; then the system menu grays Close when the style lacks it.
        setParent();
        setSystemMenu();
    }

    int obtainHandle(int hwndParent) {
        MDICREATESTRUCT mcs = new MDICREATESTRUCT();
        // Every position and size is left to the system default, so the MDI client places the
        // window.
        mcs.cy = OS.CW_USEDEFAULT;
        mcs.cx = OS.CW_USEDEFAULT;
        mcs.y = OS.CW_USEDEFAULT;
        mcs.x = OS.CW_USEDEFAULT;
        mcs.hOwner = OS.GetModuleHandle(null);
        mcs.style = widgetStyle();
        mcs.szClass = OSMDI.allocString(windowClass());
        // WM_MDICREATE
        return OSMDI.SendMessage(hwndParent, 0x220, 0, mcs);
    }
}
