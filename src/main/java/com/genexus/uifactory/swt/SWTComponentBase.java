/*
 * Forwards geometry, visibility, focus and painting calls to the SWT widget that a subclass
 * attaches. Key, mouse and focus adapters are created lazily on first registration and bound to
 * the widget current at that time. Each component holds its own background, foreground and font
 * references. It gives them back through SWTUtil when they are replaced and again when the widget
 * is disposed.
 */
package com.genexus.uifactory.swt;

import com.genexus.ui.GXPanel;
import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IFocusListener;
import com.genexus.uifactory.IFont;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.IMouseListener;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Control;

/**
 * A control backed by an SWT widget. The subclass creates the widget on the panel's composite and
 * hands it to initializeBase, which places it at the bounds given to the constructor.
 */
public abstract class SWTComponentBase implements IComponent, DisposeListener
{
	protected GXPanel panel;
	protected Control control;
	protected int x, y, w, h;
	private SWTFont font;
	private SWTKeyListener keyListener;
	private SWTFocusListener focusListener;
	private Color background, foreground;
	private SWTMouseListener mouseListener;
	/**
	 * Set once SWT disposes the widget, so subclasses can check it before touching the widget.
	 */
	protected boolean disposed;

	/**
	 * A control that its caller places once it is built.
	 */
	public SWTComponentBase(GXPanel panel)
	{
		this(panel, 0, 0, 0, 0);
	}

	public SWTComponentBase(GXPanel panel, int x, int y, int w, int h)
	{
		this.panel = panel;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * The subclass constructor must call this before anything else, because most methods here
	 * dereference control. The dispose listener added here is what releases the colors and font.
	 */
	public void initializeBase(Control control)
	{
		this.control = control;
		control.addDisposeListener(this);
		panel.setShape(this, x, y, w, h);
	}

	/**
	 * The subclass has put a new widget in place of the old one: the focus and mouse listeners
	 * move to it.
	 */
	protected void reinitializeBase(Control control)
	{
		// Must run before control is replaced, while this.control still names the old widget the
		// focus adapter was registered on.
		if (focusListener != null)
		{
			this.control.removeFocusListener(focusListener);
			control.addFocusListener(focusListener);
		}
		if (mouseListener != null)
			mouseListener.setUIPeer(control);
		// The new widget gets the dispose listener too, so its disposal still releases the colors
		// and font.
		this.control = control;
		control.addDisposeListener(this);
	}

	public Object getUIPeer()
	{
		return control;
	}

	public GXPanel getPanel()
	{
		return panel;
	}

	public boolean isEventSource(Object source)
	{
		// Some events carry this wrapper as source (SWTActionEvent from buttons) and others the
		// raw widget (SWTItemEvent from SWTChoice), so both count.
		return source == this || source == control;
	}

	/**
	 * Goes straight to the widget, unlike initializeBase, and leaves the x, y, w, h fields at
	 * their constructor values.
	 */
	public void setBounds(int x, int y, int w, int h)
	{
		control.setBounds(x, y, w, h);
	}

	public void setLocation(int x, int y)
	{
		control.setLocation(x, y);
	}

	public void setTop(int y)
	{
		control.setLocation(control.getLocation().x, y);
	}

	public void setVisible(boolean visible)
	{
		control.setVisible(visible);
	}

	public boolean isVisible()
	{
		return control.getVisible();
	}

	public void invalidate()
	{
		control.redraw();
	}

	public void requestFocus()
	{
		control.setFocus();
	}

	public int getIBackground()
	{
		return SWTUtil.getRGB(control.getBackground());
	}

	public void setIBackground(int rgb)
	{
		// The previous color is given back before a new one is taken, so the component holds one
		// background reference at a time.
		SWTUtil.disposeColor(background);
		background = SWTUtil.getColor(rgb);
		control.setBackground(background);
	}

	public int getIForeground()
	{
		return SWTUtil.getRGB(control.getForeground());
	}

	public void setIForeground(int rgb)
	{
		SWTUtil.disposeColor(foreground);
		foreground = SWTUtil.getColor(rgb);
		control.setForeground(foreground);
	}

	public void repaint()
	{
		control.redraw();
	}

	public void dispose()
	{
		control.dispose();
	}

	public Font getFont()
	{
		return control.getFont();
	}

	public IFont getIFont()
	{
		return font;
	}

	/**
	 * Keeps a reference of its own, so the caller may give f back.
	 */
	public void setIFont(IFont f)
	{
		// The widget switches to f's font before the previous SWTFont is given back, so it never
		// shows a font that was just released.
		control.setFont((Font) f.getUIPeer());
		SWTUtil.disposeFont(font);
		font = new SWTFont(f);
	}

	protected SWTKeyListener getKeyListener()
	{
		// Created on first use and tied to the widget current at that moment.
		if (keyListener == null)
			keyListener = new SWTKeyListener(control, this);
		return keyListener;
	}

	public void addKeyListener(IKeyListener l)
	{
		getKeyListener().addListener(l);
	}

	public void removeKeyListener(IKeyListener l)
	{
		getKeyListener().removeListener(l);
	}

	protected SWTMouseListener getMouseListener()
	{
		if (mouseListener == null)
			mouseListener = new SWTMouseListener(control, this);
		return mouseListener;
	}

	public void addMouseListener(IMouseListener l)
	{
		getMouseListener().addListener(l);
	}

	public void addFocusListener(IFocusListener l)
	{
		if (focusListener == null)
			focusListener = new SWTFocusListener(control, this);
		focusListener.addListener(l);
	}

	/**
	 * SWT calls this on any disposal of the widget, including when a parent is disposed, so the
	 * resources are freed without a call to dispose().
	 */
	public void widgetDisposed(DisposeEvent evt)
	{
		disposed = true;
		SWTUtil.disposeColor(background);
		SWTUtil.disposeColor(foreground);
		SWTUtil.disposeFont(font);
	}
}
