/*
 * Provides the single SWT window that hosts child forms as internal shells on a scrollable
 * desktop, along with its status bar, tool bar, menu bar and background bitmap. Child frames are
 * registered through addFrame, which keeps two maps: one from each frame to its modal bookkeeping
 * and one from its shell to the frame. Desktop and shell activation events are resolved through
 * the shell map and passed on to the child frame. The modal counters block and restore the other
 * frames while a modal form is open. Shell resizes reposition the status bar and the bitmap, and
 * cleanup disposes the shell and clears the shared instance.
 */
package com.genexus.uifactory.swt;

import com.genexus.Application;
import com.genexus.ICleanedup;
import com.genexus.PrivateUtilities;
import com.genexus.platform.NativeFunctions;
import com.genexus.uifactory.IMDIFrame;
import com.genexus.uifactory.IMenuBar;
import com.genexus.uifactory.IPanel;
import com.genexus.uifactory.IToolBar;
import com.genexus.uifactory.UIFactory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eadfrith.swt.events.MDIDesktopEvent;
import org.eadfrith.swt.events.MDIDesktopListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.InternalShell;
import org.eclipse.swt.widgets.MDIDesktop;
import org.eclipse.swt.widgets.MDIShell;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
 *
 * SWT implementation of an MDI container.
 *
 */

public class SWTMDIFrame implements IMDIFrame, ShellListener, MDIDesktopListener, ICleanedup, ControlListener {
	public MDIShell mdiShell;
	protected MDIDesktop mdiDesktop;
	/**
	 * Maps each registered SWTChildFrame to its ChildFrameProps; listWindows, switchWindow and the
	 * modal counters walk its values.
	 */
	private Hashtable framesProps = new Hashtable();
	private Hashtable shellToFrameMapping = new Hashtable();
	private Image bitmapImage;
	/**
	 * Placeholder tool bar, 24 pixels high, used whenever no real tool bar has been set and put
	 * back on the shell before it is disposed.
	 */
	public ToolBar hackToolBar;

	public SWTMDIFrame() {
		Display display = SWTUIFactory.getDisplay();

		// The shell is opened minimized over the primary monitor's client area, and it listens to
		// its own shell, resize and desktop events.
		mdiShell = new MDIShell(display, SWT.SHELL_TRIM);
		mdiDesktop = new MDIDesktop(mdiShell, SWT.H_SCROLL | SWT.V_SCROLL);

		mdiShell.setText("GeneXus");
		mdiShell.setBounds(display.getPrimaryMonitor().getClientArea());

		hackToolBar = new ToolBar(mdiShell, SWT.FLAT);
		mdiShell.setToolBar(hackToolBar);
		hackToolBar.setSize(0, 24);
		mdiShell.setEnabled(true);
		mdiShell.addShellListener(this);

		mdiShell.setMinimized(true);
		mdiShell.open();
		mdiShell.setResizeListener(this);
		mdiDesktop.addDesktopListener(this);
		Application.addCleanup(this);
	}
	protected MDIDesktop getMDIDesktop() {
		return mdiDesktop;
	}
	public Shell getUIPeer() {
		return mdiShell;
	}

	public void setVisible(boolean f) {
		mdiShell.setVisible(f);
	}

	public boolean getVisible() {
		return mdiShell.getVisible();
	}

	private IPanel statusBarPanel;
	/**
	 * Only the first panel passed in is kept for resizeStatusBar, but each call initializes the
	 * given panel on the shell.
	 */
	public void initializeStatusBar(SWTPanel panel) {
		if (statusBarPanel==null)
			statusBarPanel = panel;

		panel.initialize(mdiShell);
		mdiShell.setStatusBarHeight(22);

		// If shell is maximized, unmaximize and maximize it again.
		if (panel!=null && mdiShell.getMaximized()) {
			mdiShell.setRedraw(false);
			NativeFunctions.getInstance().lockWindowUpdate(SWTUtil.getHandle(mdiShell));
			mdiShell.setSize(mdiShell.getSize());
			mdiShell.setLocation(0,0);
			mdiShell.setMaximized(false);
			mdiShell.setMaximized(true);
			mdiShell.setBounds(0,0,mdiShell.getSize().x,mdiShell.getSize().y);
			NativeFunctions.getInstance().lockWindowUpdate(0);
			mdiShell.setRedraw(true);
		}
	}

	/**
	 * The statusBar argument is replaced by the stored panel. Example: shell height 600 with a
	 * 30-pixel tool bar and a menu bar gives 600-22-30-23 = 525; with neither bar it gives
	 * 600-22-27 = 551.
	 */
	public void resizeStatusBar(IPanel statusBar, IToolBar iToolbar,
			IMenuBar iMenubar) {
		statusBar = statusBarPanel;
		if (statusBar!=null) {
			int y = mdiShell.getBounds().height;
			y-=22; // statusbar height
			if (iToolbar==null && iMenubar==null)
				y-=27;
			else {
				if (iToolbar!=null)
					y-=((Composite)iToolbar.getUIPeer()).getBounds().height;
				else
					y-=24; // add space for hackToolbar.
				if (iMenubar!=null)
					y-=23; // space for the menubar at the top
			}

			statusBar.setBounds(0, y, mdiShell.getBounds().width, 22);
		}
	}

	public void setEnabled(boolean enable) {
	}

  public boolean hasTitle() {
    return hasTitle;
  }

	private boolean hasTitle = false;
	public void setTitle(String text) {
		mdiShell.setText(text);
		hasTitle=true;
	}

	private boolean hasIcon = false;
	public void setFormIcon(Image value) {
		if (!hasIcon) {
			mdiShell.setImage(value);
			hasIcon = true;
		}
	}

	protected static SWTMDIFrame instance = null;

	/**
	 * Lazily creates the shared frame; cleanup resets it to null, so a later call builds a new
	 * shell.
	 */
	public static SWTMDIFrame getInstance() {
		if (instance == null) {
			instance = new SWTMDIFrame();
		}

		return instance;
	}
	/**
	 * Passing true turns redraw off on both the desktop and the shell, and passing false turns it
	 * back on.
	 */
	private void lockWindowUpdate(boolean lock) {
		lock=!lock;
		mdiDesktop.setRedraw(lock);
		mdiShell.setRedraw(lock);
	}

	private int toolbarSize = 24;
	private IToolBar currentToolBar;
	private IMenuBar currentMenuBar;
	/**
	 * The previous peer is the current tool bar or, if none, the placeholder. Passing null
	 * collapses the old bar to zero size and returns early. Otherwise the new bar is installed at
	 * toolbarSize height, and the old one is hidden unless it is the same widget.
	 */
	public synchronized void setToolBar(IToolBar pToolBar) {
			ToolBar oldToolBar;
			if (currentToolBar!=null)
				oldToolBar = (ToolBar) currentToolBar.getUIPeer();
			else
				oldToolBar = hackToolBar;

			currentToolBar = pToolBar;

			lockWindowUpdate(true);
			boolean sameToolBar = pToolBar != null &&  pToolBar.getUIPeer() == oldToolBar;
			if (pToolBar == null && oldToolBar != null && !oldToolBar.isDisposed()) {
				oldToolBar.setSize(0,0);
				// Growing the shell by one pixel and shrinking it back forces a resize pass, so
				// the client area is laid out again around the changed bar.
				mdiShell.setSize(mdiShell.getSize().x, mdiShell.getSize().y + 1);
				mdiShell.setSize(mdiShell.getSize().x, mdiShell.getSize().y - 1);
				lockWindowUpdate(false);
				return;
			}
			else if (pToolBar != null) {
				ToolBar newToolBar = (ToolBar) pToolBar.getUIPeer();
				newToolBar.setRedraw(true);
				mdiShell.setToolBar(newToolBar);
				newToolBar.setVisible(pToolBar.getVisible());
				newToolBar.setSize(mdiShell.getSize().x, toolbarSize);
				mdiShell.setSize(mdiShell.getSize().x, mdiShell.getSize().y + 1);
				mdiShell.setSize(mdiShell.getSize().x, mdiShell.getSize().y - 1);
			}

			if (oldToolBar != null && !oldToolBar.isDisposed() && !sameToolBar) {
				oldToolBar.setSize(0, 0);
				oldToolBar.setRedraw(false);
				oldToolBar.setVisible(false);
			}

			lockWindowUpdate(false);
	}

	public void setMenuBar(IMenuBar pMenuBar) {
		currentMenuBar = pMenuBar;
		// A disposed Menu peer is treated like null so the shell never gets a disposed menu.
		if (pMenuBar == null || ((Menu) pMenuBar.getUIPeer()).isDisposed()) {
			mdiShell.setMenuBar(null);
		} else {
			mdiShell.setMenuBar((Menu) pMenuBar.getUIPeer());
		}
	}
	public void add(IPanel c, String position) {
	}
	public void tileFrames() {
		mdiDesktop.tileShells();
	}
	public void cascadeFrames() {
		mdiDesktop.cascadeShells();
	}

	private boolean closeDisabled = false;
	public void disableMDIClose() {
		closeDisabled = true;
	}
	public void disableMDIMaximizeButton() {
		// Not needed.
	}
	public void disableMDIMinimizeButton() {
		// Not needed.
	}

	/**
	 * Lists titles of frames not blocked by a modal form, in the Hashtable's enumeration order,
	 * which switchWindow relies on to match its index.
	 */
	public String [] listWindows() {
		Vector activeWindows = new Vector();
		Enumeration enumeration = framesProps.elements();
		while(enumeration.hasMoreElements()) {
			ChildFrameProps frameProps = (ChildFrameProps)enumeration.nextElement();
			if (frameProps.modalDepth == 0) {
				activeWindows.addElement(frameProps.frame.getTitle());
			}
		}
		String strSwitchWindows[] = new String[activeWindows.size()];
		activeWindows.toArray(strSwitchWindows);
		return strSwitchWindows;
	}
	/**
	 * The index counts only unblocked frames. Example: index 2 selects the third unblocked frame,
	 * and only if its title matches ignoring case; otherwise nothing is selected.
	 */
	public void switchWindow(String title, int index) {
		int current = index;
		Enumeration enumeration = framesProps.elements();
		while(enumeration.hasMoreElements()) {
			ChildFrameProps frameProps = (ChildFrameProps)enumeration.nextElement();
			if (frameProps.modalDepth != 0)
				continue;
			if (current == 0 && frameProps.frame.getTitle().equalsIgnoreCase(title)) {
				mdiDesktop.setSelectedShell((InternalShell)frameProps.frame.getUIPeer());
				break;
			}
			current--;
		}
	}
	public boolean isObjectOpened(String name)
	{
		return false;
	}
	public boolean objectSetFocus(String name)
	{
		return false;
	}

	public int getWidth() {
		return mdiShell.getSize().x;
	}
	public int getHeight() {
		return mdiShell.getSize().y;
	}

	MDICanvas bitmap = null;
	Image image;
	int type;

	/**
	 * The type argument is overwritten with 0, so the canvas is always centered at the image's
	 * natural size. Any earlier canvas is disposed first.
	 */
	public short setMDIBitmap (String filename, int pType) {
		if( bitmap!=null){
			bitmap.dispose();
		}
		pType = 0;
		bitmapImage = SWTUIFactory.getImage(filename);
		bitmap = new MDICanvas(this, bitmapImage,  pType);
		bitmap.redraw();
		return 0;
	}

	static class MDICanvas extends Canvas implements PaintListener {
		Image image;
		int type;
		Image img;
		private final SWTMDIFrame frame;

		public MDICanvas(SWTMDIFrame frame, Image image, int type) {
			super(frame.mdiDesktop, SWT.NONE);
			this.frame = frame;
				this.image = image;
				this.type = type;
				addPaintListener(this);
				setEnabled(false);
				// type 1: image scaled to the desktop, otherwise centered
				if(type==1){
					super.setSize(frame.mdiDesktop.getClientArea().width, frame.mdiDesktop.getClientArea().height);
					img = new Image(SWTUIFactory.getDisplay(), image.getImageData().scaledTo(frame.getWidth(),frame.getHeight()));
				}else{
					super.setSize(image.getImageData().width,image.getImageData().height);
					// Shifting right by one halves the free space. Example: shell 800 wide and
					// image 200 wide gives x = (800-200)>>1 = 300.
					super.setLocation ((frame.mdiShell.getSize().x-image.getImageData().width)>>1, (frame.mdiShell.getSize().y-image.getImageData().height)>>1);
					img = image;
				}
			setVisible(true);
		}
		public void relocate() {
			if (type == 1) {
				// The scaled copy is rebuilt, and the old one disposed, only when the canvas size
				// differs from the desktop client area.
				if (img != null && (getSize().x != frame.mdiDesktop.getClientArea().width || getSize().y != frame.mdiDesktop.getClientArea().height)) {
					super.setSize(frame.mdiDesktop.getClientArea().width, frame.mdiDesktop.getClientArea().height);
					img.dispose();
					img = new Image(SWTUIFactory.getDisplay(), image.getImageData().scaledTo(getSize().x,getSize().y));
				}
			} else {
				super.setLocation ((frame.mdiShell.getSize().x-image.getImageData().width)>>1,
						(frame.mdiShell.getSize().y-image.getImageData().height)>>1);
			}
		}
		public void paintControl (PaintEvent evt) {
			if(!isVisible()) {
				return;
			}
			relocate();

			GC graphics = evt.gc;
			switch(type){
				default:
					graphics.drawImage(img,0,0);
			}
		}
	}

	/**
	 * The native close is always cancelled. When closing is allowed, Application.cleanupMDIClient
	 * runs later through UIFactory.invokeLater instead of inside the event.
	 */
	public void shellClosed(ShellEvent fe) {
		if (closeDisabled) {
      fe.doit = false;
    } else {
			UIFactory.invokeLater(new Runnable() {
				public void run() {
					com.genexus.Application.cleanupMDIClient();
				}
			});
			fe.doit = false;
		}
	}
	public void shellIconified(ShellEvent fe) {
	}
	public void shellDeiconified(ShellEvent fe) {
	}
	public void shellActivated(ShellEvent fe) {
		if (mdiDesktop.getSelectedShell() != null) {
			SWTChildFrame childFrame = getFrame(mdiDesktop.getSelectedShell());
			if (childFrame != null) {
				// Sets the display's ignoreRestoreFocus field by reflection to true exactly when
				// the selected child has a recorded onDeactivateLastFocus, before the child reacts
				// to activation.
				PrivateUtilities.setFieldValue(SWTUIFactory.getDisplay(), "ignoreRestoreFocus", new Boolean(childFrame.onDeactivateLastFocus != null));
				childFrame.shellActivated();
			}
		}
	}
	public void shellDeactivated(ShellEvent fe) {
		if(mdiDesktop.getSelectedShell() != null) {
			SWTChildFrame childFrame = getFrame(mdiDesktop.getSelectedShell());
			if (childFrame != null && childFrame.isVisible()) {
				childFrame.shellDeactivated();
			}
		}
	}
	/**
	 * Registered through setResizeListener in the constructor; recomputes the status bar position
	 * and recenters or rescales the bitmap.
	 */
	public void controlResized(ControlEvent evt) {
		resizeStatusBar(statusBarPanel, currentToolBar, currentMenuBar);
		if (bitmap != null)
			bitmap.relocate();
	}
	public void controlMoved(ControlEvent evt) {
	}

	public void addFrame(SWTChildFrame form) {
		framesProps.put(form, new ChildFrameProps(form));
		// Both maps must be updated together, or getFrame and the modal and window lists go out of
		// step.
		shellToFrameMapping.put(form.getShell(), form);
	}

	public void removeFrame(SWTChildFrame form) {
		shellToFrameMapping.remove(form.getShell());
		framesProps.remove(form);
	}

	protected SWTChildFrame getFrame(Decorations shell) {
		return (SWTChildFrame)shellToFrameMapping.get(shell);
	}

	/**
	 * Every frame except the modal one gains one level. At level 0 its current enabled state is
	 * saved before it is disabled. Example: after two nested modal forms, other frames are at
	 * depth 2.
	 */
	public synchronized void incModal(SWTChildFrame form) {
		Enumeration enumeration = framesProps.elements();
		while(enumeration.hasMoreElements()) {
			ChildFrameProps frameProps = (ChildFrameProps)enumeration.nextElement();
			if (frameProps.frame == form) continue;
			if (frameProps.modalDepth == 0) {
				frameProps.enabled = frameProps.frame.isEnabled();
				frameProps.frame.setEnabled(false);
			}
			frameProps.modalDepth ++;
		}
	}

	/**
	 * A frame is restored only when it drops from depth 1 to 0: it is disabled again if it was
	 * saved as disabled, otherwise re-enabled without activating it. Calls must pair with incModal
	 * for the same form.
	 */
	public synchronized void decModal(SWTChildFrame form) {
		Enumeration enumeration = framesProps.elements();
		while(enumeration.hasMoreElements()) {
			ChildFrameProps frameProps = (ChildFrameProps)enumeration.nextElement();
			if (frameProps.frame == form) continue;
			if (frameProps.modalDepth == 1) {
				if (!frameProps.enabled)
					frameProps.frame.setEnabled(false);
				else
					frameProps.frame.setEnabledNoActivate(true);
			}
			frameProps.modalDepth--;
		}
	}

	public void setToolbarSize(int toolbarSize) {
		this.toolbarSize = toolbarSize;
	}

	/**
	 * Records how many modal forms currently block a frame and whether it was enabled before the
	 * first one.
	 */
	class ChildFrameProps {
		public boolean enabled;
		public int modalDepth = 0;
		public SWTChildFrame frame;


		public ChildFrameProps(SWTChildFrame frame) {
			this.frame = frame;
			this.enabled = frame.isEnabled();
		}
	}


	public void shellAdded(MDIDesktopEvent e) {
	}

	public void shellRemoved(MDIDesktopEvent e) {
	}

	public void shellActivated(MDIDesktopEvent e) {
		SWTChildFrame childFrame = getFrame(e.getShell());
		if (childFrame != null)
			childFrame.shellActivated();
	}

	/**
	 * Exceptions are swallowed so cleanup can continue during shutdown. The placeholder tool bar
	 * is reinstated before the shell is disposed, and instance is cleared.
	 */
	public void cleanup() {
		try {
			if (bitmapImage != null)
				bitmapImage.dispose();
			if (image != null)
				image.dispose();
			if (!mdiShell.isDisposed()) {
				mdiShell.setToolBar(hackToolBar);
				mdiShell.dispose();
			}
			instance = null;
		} catch (Exception e) {}

	}
	public void shellDeactivated(MDIDesktopEvent e) {
		SWTChildFrame childFrame = getFrame(e.getShell());
		if (childFrame != null) {
			childFrame.shellDeactivated();
		}
	}
}
