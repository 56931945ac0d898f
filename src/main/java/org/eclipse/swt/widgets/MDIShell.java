/*
 * Frames one MDIDesktop as a Shell: while a desktop is attached, default window processing goes
 * through DefFrameProc with the desktop's handle, and on resize the desktop is placed below an
 * optional tool bar and above a reserved status bar height. The desktop registers itself through
 * setDesktop when it is constructed, and a dispose listener clears the reference again.
 */
package org.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.internal.win32.LRESULT;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.OSMDI;

/**
 * An MDIShell is a Shell parent for an MDIDesktop.
 * 
 */
public class MDIShell
	extends Shell
{
	public MDIShell() {
	}

	public MDIShell(int style) {
		super(style);
	}

	public MDIShell(Display display) {
		super(display);
	}

	public MDIShell(Display display, int style) {
		super(display, style);
	}

	public MDIShell(Shell parent, int style) {
		super(parent, style);
	}

	public MDIShell(Shell parent) {
		super(parent);
	}

	//**************************************
	//********* Tool Bar Accessors **********
	//**************************************

	public Composite getToolBar()
	{
		return m_toolBar;
	}

	public void setToolBar(Composite toolBar)
	{
		m_toolBar = toolBar;
	}

	//**************************************
	//********* Desktop Accessors **********
	//**************************************

	public MDIDesktop getDesktop()
	{
		return m_desktop;
	}

	/**
	 * A second, different desktop is rejected. Disposing the desktop clears the reference through
	 * the dispose listener. Passing null detaches the desktop and takes the listener off it.
	 */
	protected void setDesktop(MDIDesktop desktop)
	{
		if(null != desktop)
		{
			if(null != m_desktop && m_desktop != desktop)
				throw new IllegalArgumentException("An MDIShell can only host a single MDIDesktop");

			desktop.addListener(SWT.Dispose, getDisposeListener());
		}
		else if(null != m_desktop)
			m_desktop.removeListener(SWT.Dispose, getDisposeListener());

		m_desktop = desktop;
	}

	public void dispose()
	{
		if(null != m_desktop)
		{
			// When the active child is maximized, every internal shell is disposed, last first,
			// before the frame itself.
			InternalShell shell = m_desktop.getSelectedShell();
			if(null != shell && shell.getMaximized())
			{
				InternalShell[] shells = m_desktop.getShells();
				for(int i = shells.length - 1; i >=0; --i)
					shells[i].dispose();
			}
		}

		super.dispose();
	}

	//**************************************
	//*********** Listeners ****************
	//**************************************

	protected Listener getDisposeListener()
	{
		if(null == m_disposeListener)
		{
			m_disposeListener = new Listener()
			{
				public void handleEvent(Event e)
				{
					setDesktop(null);
				}

			};
		}

		return m_disposeListener;
	}

    // Overridden to do nothing.
    void setActiveControl(Control control) {
    }

	LRESULT WM_MOUSEACTIVATE(int wParam, int lParam)
	{
		// Returning null for every such message bypasses Shell's own mouse-activate handling.
		return null;
	}

    LRESULT WM_COMMAND(int wParam, int lParam)
    {
        // Shell's handling runs first, but its result is discarded and the frame procedure's
        // answer is returned, so command messages also reach DefFrameProc.
        super.WM_COMMAND(wParam,lParam);
        return OSMDI.getLRESULT(callWindowProc (OS.WM_COMMAND, wParam, lParam));  
    }

    LRESULT WM_MENUCHAR(int wParam, int lParam){
        return OSMDI.getLRESULT(callWindowProc(OS.WM_MENUCHAR, wParam, lParam));
    }

    /**
     * Pixels kept free at the bottom of the client area; WM_SIZE subtracts them from the desktop's
     * height.
     */
    public int statusBarHeight=0;

    public void setStatusBarHeight(int statusBarHeight)
	{
		this.statusBarHeight=statusBarHeight;
	}

    private ControlListener resizeListener;

    public void setResizeListener(ControlListener resizeListener)
	{
		this.resizeListener=resizeListener;
	}

    LRESULT WM_SETFOCUS(int wParam, int lParam)
    {
        return OSMDI.getLRESULT(callWindowProc (OS.WM_SETFOCUS, wParam, lParam));
    }

    LRESULT WM_SIZE(int wParam, int lParam)
    {
        // Without both a desktop and a tool bar, the size message gets only default frame
        // processing.
        if(null == m_desktop || null == m_toolBar)
            return OSMDI.getLRESULT(callWindowProc (OS.WM_SIZE, wParam, lParam));

        int toolBarHeight = m_toolBar.getBounds().height;

        // lParam carries the width in the low 16 bits and the height in the high 16 bits, so this
        // lowers only the height. For an 800 by 600 client area with a 30-pixel tool bar and
        // statusBarHeight 20, the desktop is placed at y 30, 800 wide and 570 - 20 = 550 high.
        lParam -= (toolBarHeight << 16);

        setRedraw(false);
        LRESULT result = OSMDI.getLRESULT(callWindowProc (OS.WM_SIZE, wParam, lParam));
        int flags = OSMDI.SWP_FRAMECHANGED | OS.SWP_NOACTIVATE | OS.SWP_NOZORDER;

        OS.SetWindowPos(m_desktop.handle, 0, 0, toolBarHeight, lParam & 0xffff, (lParam >>> 16) - statusBarHeight, flags);
        setRedraw(true);
        if (resizeListener!=null){
            // The listener is called with a null event, so it must not read the event.
            resizeListener.controlResized(null);
        }
        return result;
    }

    //----- SWT Overrides ------------------------------

	boolean onCallWindowProc = false;

	int callWindowProc (int msg, int wParam, int lParam)
	{
		// The flag marks a call made from inside DefFrameProc; that nested call clears it and goes
		// to Shell's procedure, so the message is not passed to DefFrameProc again.
		if(onCallWindowProc)
		{
			onCallWindowProc = false;
			return super.callWindowProc(msg, wParam, lParam);
		}

		if(null != m_desktop)
		{
			onCallWindowProc = true;
            int result = OSMDI.DefFrameProc(handle, m_desktop.handle, msg, wParam, lParam);
			onCallWindowProc = false;
			return result;
		}
		else
			return super.callWindowProc(msg, wParam, lParam);
	}

	//----- Private Fields -----------------------------

	private MDIDesktop m_desktop;
	private Listener m_disposeListener;
	private Composite m_toolBar;
}
