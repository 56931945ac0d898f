package com.genexus.ui;

import com.genexus.Application;
import com.genexus.ModelContext;
import com.genexus.platform.NativeFunctions;
import com.genexus.uifactory.IActionEvent;
import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IFrame;
import com.genexus.uifactory.IGXButton;
import com.genexus.uifactory.IKeyEvent;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.IWindowEvent;
import com.genexus.uifactory.IWindowListener;
import com.genexus.uifactory.UIFactory;

/**
 * The runtime of a generated work panel: its frame, its form and the events of its controls. The
 * generated subclass supplies the form's properties, the form itself (screen) and the events.
 */
public abstract class GXWorkpanel implements IActionListener, IKeyListener, IWindowListener
{
	/**
	 * Shared by all work panels; start sets it, and nothing shown here clears it, even after
	 * cleanup.
	 */
	private static GXWorkpanel lastCaller;

	protected int remoteHandle;
	protected ModelContext context;
	/**
	 * Created with the fields, before the constructor body runs; it holds only this reference.
	 */
	protected GXFocusManager focusManager = new GXFocusManager(this);
	/**
	 * Stops windowClosed from running cleanup a second time once cleanup has run.
	 */
	protected boolean cleanedUp = false;
	private IFrame frame;
	private int background, foreground;

	public GXWorkpanel(int remoteHandle, ModelContext context)
	{
		this.remoteHandle = remoteHandle;
		this.context = context;
	}

	/**
	 * The work panel started last.
	 */
	public static GXWorkpanel lastCaller()
	{
		return lastCaller;
	}

	public GXFocusManager getFocusManager()
	{
		return focusManager;
	}

	public IFrame getFrame()
	{
		return frame;
	}

	protected abstract String getFrmTitle();
	protected abstract int getFrmTop();
	protected abstract int getFrmLeft();
	protected abstract int getFrmWidth();
	protected abstract int getFrmHeight();
	protected abstract int getBorderStyle();
	protected abstract boolean getMaxButton();
	protected abstract boolean getMinButton();
	protected abstract boolean getCtrlBox();
	protected abstract GXMenuBar getMenuBar();
	public abstract boolean menuActionPerformed(String action);
	protected abstract void screen();
	protected abstract void GXStart();
	protected abstract void setFocusFirst();
	protected abstract void actionEventDispatch(Object eventSource);
	public abstract boolean keyEventDispatch(Object eventSource, int keyCode);

	/**
	 * Builds the frame and the form, runs the Start event, gives the first control the focus and
	 * shows the frame. It returns at once: the caller's event loop runs the panel.
	 */
	protected void start()
	{
		// Set first, so the form and the Start event can already find this panel through
		// lastCaller.
		lastCaller = this;
		// The frame must exist before the menu bar and the form, which both attach to it.
		frame = UIFactory.getFrame(getFrmTitle(), getFrmLeft(), getFrmTop(), getFrmWidth(), getFrmHeight(), getBorderStyle(), getMaxButton(), getMinButton(), getCtrlBox());
		frame.addWindowListener(this);
		// The menu bar puts itself on the frame.
		getMenuBar();
		screen();
		// Runs after screen, so the Start event finds the form's controls built.
		GXStart();
		frame.setVisible(true);
		// The first control gets the focus only once the frame is shown, since SWT gives no focus
		// to a control in a hidden window.
		setFocusFirst();
	}

	/**
	 * Whether its frame is a child of the MDI frame, as SWTUIFactory.getFrame chooses.
	 */
	public boolean isMDI()
	{
		// Both conditions are read on each call and nothing is stored.
		return NativeFunctions.isWindows() && Application.getClientPreferences().getMDI_FORMS();
	}

	public void setCaption(String caption)
	{
		frame.setTitle(caption);
	}

	/**
	 * The form's colors, which its main panel takes in GXPanel.refreshFrame.
	 */
	public void setIBackground(int rgb)
	{
		background = rgb;
	}

	public void setIForeground(int rgb)
	{
		foreground = rgb;
	}

	public int getIBackground()
	{
		return background;
	}

	public int getIForeground()
	{
		return foreground;
	}

	protected void setFocus(IFocusableControl control, boolean select)
	{
		// select does not change anything here; only the focus moves.
		focusManager.setFocus(control);
	}

	protected boolean canCleanup()
	{
		return true;
	}

	/**
	 * Closes the frame.
	 */
	protected void cleanup()
	{
		// Set before the frame is disposed, so a windowClosed that comes from the dispose does not
		// run cleanup again.
		cleanedUp = true;
		frame.dispose();
	}

	/**
	 * The Enter key presses the button it was typed on.
	 */
	protected boolean triggerEventEnter(Object eventSource, int keyCode)
	{
		// Any other key, or Enter on a control that is not a button, is left to the caller.
		if (!UIFactory.getKeyCodes().isEnter(keyCode) || !(eventSource instanceof IGXButton))
			return false;
		actionEventDispatch(eventSource);
		return true;
	}

	/**
	 * What stands for a button (a tree's menu item) presses it: the source is the button's peer.
	 */
	public void buttonActionPerformed(Object source)
	{
		actionEventDispatch(source);
	}

	public void actionPerformed(IActionEvent event)
	{
		actionEventDispatch(event.getSource());
	}

	public void keyPressed(IKeyEvent event)
	{
		// The event is consumed only when the generated dispatch handled the key, so other keys
		// keep their normal behavior.
		if (keyEventDispatch(event.getSource(), event.getKeyCode()))
			event.consume();
	}

	public void keyReleased(IKeyEvent event)
	{
	}

	/**
	 * A window closed by its close box cleans its work panel up too.
	 */
	public void windowClosed(IWindowEvent event)
	{
		if (!cleanedUp)
			cleanup();
	}
}
