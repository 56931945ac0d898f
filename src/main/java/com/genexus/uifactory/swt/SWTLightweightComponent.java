/*
 * Keeps the state of a control that its panel draws instead of an SWT widget: bounds, visibility,
 * enabled flag, colors, font and tooltip. Subclasses supply paint. Any visible change asks the
 * panel's composite to redraw the affected area. Bounds, visibility and tooltip changes are also
 * reported to the parent SWTPanel. Until setParent is called, they are only stored.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IFont;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.ITooltipable;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * A control with no SWT widget of its own: its SWTPanel paints it on the panel's composite, at its
 * bounds in the panel's coordinates.
 */
public abstract class SWTLightweightComponent implements IComponent, ITooltipable
{
	protected int x, y, width, height;
	private SWTPanel parent;
	private boolean visible = true;
	private boolean enabled = true;
	private Color backColor, foreColor;
	private SWTFont font;
	private String tooltip;

	public SWTLightweightComponent(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public abstract void paint(GC graphics);

	public void setParent(SWTPanel parent)
	{
		this.parent = parent;
	}

	public SWTPanel getParent()
	{
		return parent;
	}

	public Object getUIPeer()
	{
		return this;
	}

	public Rectangle getBounds()
	{
		return new Rectangle(x, y, width, height);
	}

	/**
	 * By default the full bounds; a subclass may override it to paint a different area.
	 */
	protected Rectangle getPaintRect()
	{
		return getBounds();
	}

	/**
	 * The old and the new area are both painted again.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		Rectangle old = getBounds();
		// This first invalidate still sees the old fields, so it redraws the area being left. The
		// one after the update redraws the new area. Example: moving from (0,0,10,10) to
		// (20,0,10,10) redraws both squares.
		invalidate();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// old was captured before the fields changed, so the panel receives both the old and the
		// new rectangle.
		if (parent != null)
			parent.setLightweightBounds(this, old, getBounds());
		invalidate();
	}

	public void setLocation(int x, int y)
	{
		setBounds(x, y, width, height);
	}

	public void setSize(int width, int height)
	{
		setBounds(x, y, width, height);
	}

	public void setLeft(int x)
	{
		setBounds(x, y, width, height);
	}

	public void setTop(int y)
	{
		setBounds(x, y, width, height);
	}

	public void setWidth(int width)
	{
		setBounds(x, y, width, height);
	}

	public void setHeight(int height)
	{
		setBounds(x, y, width, height);
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		// The area is invalidated even when hiding, so whatever lies under the component is
		// painted again.
		if (parent != null)
			parent.setLightweightVisible(this, visible);
		invalidate();
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		invalidate();
	}

	/**
	 * A lightweight never takes the focus.
	 */
	public void setFocusTraversable(boolean focusTraversable)
	{
	}

	/**
	 * Asks the panel's composite to repaint this component's area.
	 */
	public void invalidate()
	{
		// Skipped with no parent or once the composite is disposed, since SWT throws on redraw of
		// a disposed widget. With all=false, child widgets in that area are not redrawn.
		if (parent != null && !((Composite) parent.getUIPeer()).isDisposed())
			((Composite) parent.getUIPeer()).redraw(x, y, width, height, false);
	}

	public void repaint()
	{
		invalidate();
	}

	public Color getBackColor()
	{
		return backColor;
	}

	public Color getForeColor()
	{
		return foreColor;
	}

	public void setIBackground(int rgb)
	{
		// The old color is given back before replacement, so the component holds one reference per
		// role at a time.
		SWTUtil.disposeColor(backColor);
		backColor = SWTUtil.getColor(rgb);
		invalidate();
	}

	public void setIForeground(int rgb)
	{
		SWTUtil.disposeColor(foreColor);
		foreColor = SWTUtil.getColor(rgb);
		invalidate();
	}

	/**
	 * Integer.MAX_VALUE when no color was set.
	 */
	public int getIForeground()
	{
		return foreColor == null? Integer.MAX_VALUE: SWTUtil.getRGB(foreColor);
	}

	public IFont getIFont()
	{
		return font;
	}

	public Font getFont()
	{
		// null until setIFont has been called.
		return font == null? null: (Font) font.getUIPeer();
	}

	/**
	 * Keeps a reference of its own, so the caller may give f back.
	 */
	public void setIFont(IFont f)
	{
		SWTUtil.disposeFont(font);
		font = new SWTFont(f);
		invalidate();
	}

	/**
	 * The panel shows it while the mouse is over the component.
	 */
	public void setTooltip(String tooltip)
	{
		this.tooltip = tooltip;
		// Sends the current bounds as both old and new, the same call setBounds makes, so the
		// panel learns of the tooltip without a move.
		if (parent != null)
			parent.setLightweightBounds(this, getBounds(), getBounds());
	}

	public String getTooltip()
	{
		return tooltip;
	}

	protected void fireFillParentChanged()
	{
		if (parent != null)
			parent.fireFillParentChanged(this);
	}

	/**
	 * Ignored: a lightweight has no widget to focus.
	 */
	public void requestFocus()
	{
	}

	/**
	 * Key listeners are dropped, since no widget of its own receives keys.
	 */
	public void addKeyListener(IKeyListener listener)
	{
	}

	/**
	 * Gives back the colors and font only; it neither detaches from the parent nor redraws its
	 * area.
	 */
	public void dispose()
	{
		SWTUtil.disposeColor(backColor);
		SWTUtil.disposeColor(foreColor);
		SWTUtil.disposeFont(font);
	}
}
