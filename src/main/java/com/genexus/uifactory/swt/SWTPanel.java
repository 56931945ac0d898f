/*
 * Wraps an SWT Composite as a panel that holds both native SWT children and lightweight
 * components, which have no widget of their own and are drawn by the panel. initialize must run
 * first: it creates the Composite inside the given parent peer and registers this object for
 * paint, dispose and mouse-move events. Lightweights are kept in a vector whose order drives
 * painting and hit testing, with index 0 on top. Two regions narrow the work: one is built from
 * all lightweight bounds and is checked before point lookups, and the other covers only
 * lightweights with tooltips. Mouse moves set the panel's tooltip text to that of the lightweight
 * under the cursor, and bound or visibility changes replay the last cursor position so the tooltip
 * stays correct.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IFillParent;
import com.genexus.uifactory.IFocusListener;
import com.genexus.uifactory.IFont;
import com.genexus.uifactory.IInitializable;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.ILayoutManager;
import com.genexus.uifactory.IMouseEvent;
import com.genexus.uifactory.IMouseListener;
import com.genexus.uifactory.IPanel;
import com.genexus.uifactory.ITooltipable;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public class SWTPanel implements IPanel, PaintListener, DisposeListener, MouseMoveListener, IMouseListener, IInitializable
{

	/**
	 * The SWT widget behind this panel; it is null until initialize runs, so every method that
	 * touches it needs initialize first.
	 */
	private Composite panel;

	public SWTPanel()
	{
	}
	/**
	 * peer must be an SWT Composite or the cast throws. Registering this object as its own mouse
	 * listener goes through the lazily built SWTMouseListener; the IMouseListener callbacks below
	 * are empty.
	 */
	public void initialize(Object peer)
	{
		panel = new Composite((org.eclipse.swt.widgets.Composite)peer, SWT.NONE);
		panel.addPaintListener(this);
		panel.addDisposeListener(this);
		panel.addMouseMoveListener(this);
		addMouseListener(this);
	}
	private boolean isMainPanel = false;

	public void setMainPanel(boolean mainPanel)
	{
		this.isMainPanel = mainPanel;
	}

	public boolean getMainPanel()
	{
		return isMainPanel;
	}

	/**
	 * Only this wrapper counts as the source, not its Composite peer.
	 */
	public boolean isEventSource(Object source)
	{
		return source == this;
	}

	public boolean isManagingFocus()
	{
		return true;
	}

	public void validateParent()
	{
		panel.getParent().redraw();
	}

	/**
	 * Records the component first and then positions it; only lightweights are recorded, and any
	 * other component is only moved.
	 */
	public void add(IComponent comp, int x, int y, int w, int h)
	{
		add(comp);
		comp.setBounds(x, y, w, h);
	}

	public void setShape(IComponent c, int x, int y, int width, int height)
	{
		c.setBounds(x, y, width, height);
	}
	/**
	 * Appends the lightweight, which places it beneath those already added because paintControl
	 * draws from the last element to the first. Its current bounds also join the region that
	 * getComponentAt checks first.
	 */
	public void add(SWTLightweightComponent c)
	{
		lightweightComponents.addElement(c);
		unionLightweightRegion.add(c.getBounds());
	}
	/**
	 * A component that is not a lightweight is returned unchanged and is not recorded.
	 */
	public IComponent add(IComponent c)
	{
		if (c instanceof SWTLightweightComponent)
		{
			add((SWTLightweightComponent) c);
		}
		return c;
	}
	/**
	 * Index 0 is painted last and found first by lookups, so it is the top. A component that was
	 * never added is not inserted.
	 */
	public void moveLightweightToFront(IComponent c)
	{
		if (c instanceof SWTLightweightComponent)
		{
			if (lightweightComponents.remove(c))
				lightweightComponents.insertElementAt(c, 0);
		}
	}
	/**
	 * The last element is painted first, so every other lightweight covers it.
	 */
	public void moveLightweightToBack(IComponent c)
	{
		if (c instanceof SWTLightweightComponent)
		{
			if (lightweightComponents.remove(c))
				lightweightComponents.addElement(c);
		}
	}
	/**
	 * The location string is ignored.
	 */
	public IComponent add(IComponent c, String loc)
	{
		return add(c);
	}

	/**
	 * Lightweights are hidden, dropped from the list and erased by a repaint. A scrollbar is only
	 * hidden, because its peer belongs to the scrolled widget. Any other component has its SWT
	 * widget disposed.
	 */
	public void remove(IComponent c)
	{
		if (c instanceof SWTLightweightComponent)
		{
			((SWTLightweightComponent) c).setVisible(false);
			lightweightComponents.remove(c);
			repaint();
		}
		else if (c instanceof SWTScrollbar)
		{
			System.err.println("ScrollBar");
			c.setVisible(false);
		}
		else
		{
			((Widget) c.getUIPeer()).dispose();
		}
	}

	public void dispose()
	{
		panel.dispose();
	}

	public void setLayout(ILayoutManager l)
	{
	}

	public Object getUIPeer()
	{
		return panel;
	}

	private boolean focusTraversable = false;

	public boolean isFocusTraversable()
	{
		return focusTraversable;
	}

	public void setFocusTraversable(boolean focusTraversable)
	{
		this.focusTraversable = focusTraversable;
	}

	IFont font;

	/**
	 * Integer.MAX_VALUE stands for "no parent" in place of a colour.
	 */
	public int getParentIBackground()
	{
		if (panel.getParent() != null)
			return SWTUtil.getRGB(panel.getParent().getBackground().getRGB());
		else
			return Integer.MAX_VALUE;
	}

	public int getIBackground()
	{
		return SWTUtil.getRGB(panel.getBackground().getRGB());
	}

	public int getIForeground()
	{
		return SWTUtil.getRGB(panel.getForeground().getRGB());
	}

	/**
	 * Color created by this panel; it is freed when replaced and when the panel is disposed.
	 */
	private Color background;
	/**
	 * The old Color is freed before the new one is made. Fill-parent listeners are then notified,
	 * with this panel as the changed component.
	 */
	public void setIBackground(int rgb)
	{
		SWTUtil.disposeColor(background);
		background = SWTUtil.getColor(rgb);
		panel.setBackground(background);

		fireFillParentChanged(this);
	}
	private Color foreground;
	public void setIForeground(int rgb)
	{
		SWTUtil.disposeColor(foreground);
		foreground = SWTUtil.getColor(rgb);
		panel.setForeground(foreground);
	}
	public IFont getIFont()
	{
		return font;
	}

	public int getWidth()
	{
		return panel.getBounds().width;
	}

	public int getHeight()
	{
		return panel.getBounds().height;
	}

	/**
	 * The new font is applied to the widget before the old wrapper is freed, and a fresh SWTFont
	 * wrapper built from f is kept for getIFont.
	 */
	public void setIFont(IFont f)
	{
		panel.setFont((Font) f.getUIPeer());
		SWTUtil.disposeFont(font);
		font = new SWTFont(f);
	}

	public void setLocation(IComponent comp, int x, int y)
	{
		comp.setLocation(x, y);
	}
	/**
	 * A native control keeps its current y and is moved through the component. A lightweight peer
	 * takes the new left directly. Any other peer is left as it is.
	 */
	public void setComponentLeft(IComponent comp, int x)
	{
		Object control = comp.getUIPeer();
		if (control instanceof Control)
		{
			comp.setLocation(x, ((Control) control).getLocation().y);
		}
		else if (control instanceof SWTLightweightComponent)
		{
			((SWTLightweightComponent) control).setLeft(x);
		}
		refreshResizeComponent();
	}

	/**
	 * The mirror of setComponentLeft: a native control keeps its current x.
	 */
	public void setComponentTop(IComponent comp, int y)
	{
		Object control = comp.getUIPeer();
		if (control instanceof Control)
		{
			comp.setLocation(((Control) control).getLocation().x, y);
		}
		else if (control instanceof SWTLightweightComponent)
		{
			((SWTLightweightComponent) control).setTop(y);
		}
		refreshResizeComponent();
	}

	/**
	 * A native control keeps its current height, and only the width changes.
	 */
	public void setComponentWidth(IComponent comp, int width)
	{
		Object control = comp.getUIPeer();
		if (control instanceof Control)
		{
			((Control) control).setSize(width, ((Control) control).getSize().y);
		}
		else if (control instanceof SWTLightweightComponent)
		{
			((SWTLightweightComponent) control).setWidth(width);
		}
		refreshResizeComponent();
	}

	public void setComponentHeight(IComponent comp, int height)
	{
		Object control = comp.getUIPeer();
		if (control instanceof Control)
		{
			((Control) control).setSize(((Control) control).getSize().x, height);
		}
		else if (control instanceof SWTLightweightComponent)
		{
			((SWTLightweightComponent) control).setHeight(height);
		}
	}

	/**
	 * Precondition: the peer is an SWT Control, or the cast throws.
	 */
	public int getComponentLeft(IComponent comp)
	{
		return ((Control)comp.getUIPeer()).getLocation().x;
	}

	public int getComponentTop(IComponent comp)
	{
		return ((Control)comp.getUIPeer()).getLocation().y;
	}

	/**
	 * For a subfile with a vertical scrollbar, the bar's width is taken off. For example, a
	 * control 200 pixels wide reports 184 when BAR_WIDTH is 16.
	 */
	public int getComponentWidth(IComponent comp)
	{
		if (comp instanceof SWTSubfile && (((SWTSubfile) comp).hasVerticalScrollbar()))
		{
			return ( (Control) comp.getUIPeer()).getSize().x - SWTScrollbar.BAR_WIDTH;
		}
		else
		{
			return ( (Control) comp.getUIPeer()).getSize().x;
		}

	}

	/**
	 * Same as getComponentWidth, but along the height, for a subfile with a horizontal scrollbar.
	 */
	public int getComponentHeight(IComponent comp)
	{
		if (comp instanceof SWTSubfile && (((SWTSubfile) comp).hasHorizontalScrollbar()))
		{
			return ( (Control) comp.getUIPeer()).getSize().y - SWTScrollbar.BAR_WIDTH;
		}
		else
		{
			return ( (Control) comp.getUIPeer()).getSize().y;
		}

	}
	public void refreshResizeComponent()
	{
	}
	private SWTFocusListener focusListener;

	/**
	 * Built on first use and bound to the Composite, so it needs initialize to have run.
	 */
	private SWTFocusListener getFocusListener()
	{
		if (focusListener == null)
		{
			focusListener = new SWTFocusListener(panel, this);
		}
		return focusListener;
	}

	public void removeFocusListener(IFocusListener l)
	{
		getFocusListener().removeListener(l);
	}

	public void addFocusListener(IFocusListener l)
	{
		getFocusListener().addListener(l);
	}

	public void requestFocus()
	{
	}

	/**
	 * Checks for disposal first, because SWT throws when a disposed widget is queried.
	 */
	public boolean isEnabled()
	{
		return !panel.isDisposed() && panel.getEnabled();
	}

	public boolean isVisible()
	{
		return panel.getVisible();
	}

	public void validate()
	{
		panel.redraw();
	}

	public void invalidate()
	{
		panel.redraw();
	}

	public void repaint()
	{
		validate();
	}

	/**
	 * Marker for "no current lightweight". With width and height of -1, SWT's contains test can
	 * never match: it needs x >= -1 and x < -2.
	 */
	private static final Rectangle voidRectangle = new Rectangle(-1, -1, -1, -1);

	/**
	 * Bounds and component last found under the cursor. They are cached so that moves inside the
	 * same lightweight do no searching.
	 */
	private Rectangle currentLightweightRegion = voidRectangle;
	private SWTLightweightComponent currentLightweightComponent = null;

	/**
	 * Covers the bounds of the lightweights with non-empty tooltips and is rebuilt in
	 * setLightweightBounds.
	 */
	private Region tooltipLightweightRegion = new Region();

	/**
	 * Covers the bounds of the lightweights. getComponentAt checks it first, so points outside
	 * skip the list scan.
	 */
	private Region unionLightweightRegion = new Region();
	/**
	 * Last cursor position, replayed by performMoveMouse; it is (-1, -1) before the first move.
	 */
	private int mouseX = -1;
	private int mouseY = -1;

	/**
	 * The marker rectangle never contains a point, so the visibility check runs only when a
	 * component is cached. This keeps the first test from reaching a null component.
	 */
	public void mouseMove(MouseEvent evt)
	{
		mouseX = evt.x;
		mouseY = evt.y;

		if (currentLightweightRegion.contains(mouseX, mouseY) && currentLightweightComponent.isVisible())
		{
			// Dentro de un lightweight; No es necesario cambiar nada
		}
		else if (tooltipLightweightRegion.contains(mouseX, mouseY))
		{
			// NO está dentro de un lightweight, pero existe alguno que
			// tiene tooltip en donde está el cursor.
			//
			currentLightweightComponent = seekLightweightAtPos(mouseX, mouseY);

			if (currentLightweightComponent == null)
			{
				// Por las dudas
				currentLightweightRegion = voidRectangle;
				panel.setToolTipText(null);
				return;
			}
			// Caching the bounds lets later moves inside this lightweight take the first branch.
			currentLightweightRegion = currentLightweightComponent.getBounds();
			setTooltip(currentLightweightComponent.getTooltip());
		}
		else
		{
			if (currentLightweightComponent != null)
			{
				// Sino había ninguno, no hay que borrar el tooltip
				// de un widget SWT o heavyweight.. porque justamente
				// no hay ninguno :-)
				currentLightweightComponent = null;
				currentLightweightRegion = voidRectangle;
				panel.setToolTipText(null);
			}
		}
	}
	private void setTooltip(String tooltip)
	{
		panel.setToolTipText(tooltip);
	}

	private Vector lightweightComponents = new Vector();

	/**
	 * Scans from index 0, the top, and returns the first visible, tooltip-capable lightweight that
	 * contains the point, or null.
	 */
	private SWTLightweightComponent seekLightweightAtPos(int x, int y)
	{
		for (Enumeration enumeration = lightweightComponents.elements(); enumeration.hasMoreElements();)
		{
			SWTLightweightComponent c = (SWTLightweightComponent) enumeration.nextElement();
			if (c.isVisible() && c instanceof ITooltipable)
			{
				if (c.getBounds().contains(x, y))
					return c;
			}
		}
		return null;
	}

	protected void setLightweightBounds(SWTLightweightComponent c, Rectangle oldBounds, Rectangle bounds)
	{
		// The old Region holds native resources, so it is disposed before being replaced.
		tooltipLightweightRegion.dispose();
		tooltipLightweightRegion = new Region();

		// Recrear la región de tooltips con los que tienen tooltip.

		for (Enumeration enumeration = lightweightComponents.elements(); enumeration.hasMoreElements();)
		{
			SWTLightweightComponent component = (SWTLightweightComponent) enumeration.nextElement();
			unionLightweightRegion.add(component.getBounds());
			// Null and empty tooltips are left out, so moving over such a lightweight starts no
			// search.
			if (component.getTooltip() != null && !component.getTooltip().equals(""))
				tooltipLightweightRegion.add(component.getBounds());
		}
		// Replays the last cursor position so the tooltip matches whatever now lies under it.
		performMoveMouse();
	}

	/**
	 * Showing or hiding a lightweight can change what is under the cursor, so the last position is
	 * replayed.
	 */
	protected void setLightweightVisible(SWTLightweightComponent c, boolean visible)
	{
		performMoveMouse();
	}

	/**
	 * Builds a synthetic SWT event at the stored cursor position and passes it through mouseMove,
	 * just as a real move would be.
	 */
	private void performMoveMouse()
	{
		org.eclipse.swt.widgets.Event mEvent = new org.eclipse.swt.widgets.Event();
		mEvent.widget = panel;
		mEvent.x = mouseX;
		mEvent.y = mouseY;
		MouseEvent mouseEvent = new MouseEvent(mEvent);
		mouseMove(mouseEvent);
	}
	private SWTMouseListener mouseListener;

	private SWTMouseListener getMouseListener()
	{
		if (mouseListener == null)
		{
			mouseListener = new SWTMouseListener(panel, this);
		}
		return mouseListener;
	}

	public void removeMouseListener(IMouseListener l)
	{
		getMouseListener().removeListener(l);
	}

	public void addMouseListener(IMouseListener l)
	{
		getMouseListener().addListener(l);
	}

	public void mouseExited(IMouseEvent evt)
	{
	}

	public void mouseEntered(IMouseEvent evt)
	{
	}

	public void mouseReleased(IMouseEvent evt)
	{
	}

	public void mousePressed(IMouseEvent evt)
	{
	}

	public void mouseClicked(IMouseEvent evt)
	{
	}
	private SWTKeyListener keyListener;

	private SWTKeyListener getKeyListener()
	{
		if (keyListener == null)
		{
			keyListener = new SWTKeyListener(panel, this);
		}
		return keyListener;
	}

	public void removeKeyListener(IKeyListener l)
	{
		getKeyListener().removeListener(l);
	}

	public void addKeyListener(IKeyListener l)
	{
		getKeyListener().addListener(l);
	}

	/**
	 * Draws from the end of the vector down to index 0, so index 0 ends up on top. Nothing is
	 * drawn while the panel is hidden.
	 */
	public void paintControl(PaintEvent event)
	{
		if (!isVisible())
		{
			return;
		}
		for (int idx = lightweightComponents.size() - 1; idx >= 0; idx--)
		{
			SWTLightweightComponent c = (SWTLightweightComponent)lightweightComponents.elementAt(idx);
			if (c.isVisible())
			{
				c.paint(event.gc);
			}
		}
	}
	public void setWaitCursor()
	{
		panel.setCursor(com.genexus.uifactory.swt.SWTUIFactory.WaitCursor);
	}
	public void setNormalCursor()
	{
		panel.setCursor(com.genexus.uifactory.swt.SWTUIFactory.NormalCursor);
	}
	public void setBounds(int x, int y, int w, int h)
	{
		panel.setBounds(x, y, w, h);
	}
	public void setSize(int w, int h)
	{
		panel.setSize(w, h);
	}


	public void setLocation(int x, int y)
	{
		panel.setLocation(x, y);
	}
	public void setVisible(boolean visible)
	{
		panel.setVisible(visible);
	}

	public void setEnabled(boolean b)
	{
		panel.setEnabled(b);
	}
	/**
	 * This releases the Colors, the font wrapper and the tooltip and union regions owned by this
	 * panel, and disposes every lightweight.
	 */
	public void widgetDisposed(DisposeEvent evt)
	{
		SWTUtil.disposeColor(background);
		SWTUtil.disposeColor(foreground);
		SWTUtil.disposeFont(font);
		tooltipLightweightRegion.dispose();
		unionLightweightRegion.dispose();

		for (Enumeration enumeration = lightweightComponents.elements(); enumeration.hasMoreElements();)
		{
			((SWTLightweightComponent) enumeration.nextElement()).dispose();
		}
	}
	/**
	 * Created on first add. fireFillParentChanged casts each entry to IFillParent, so every
	 * listener added must implement it.
	 */
	Vector fillParentListener;

	/**
	 * A listener that is already registered is not added again.
	 */
	public void addFillParentListener(IComponent listener)
	{
		if (fillParentListener == null)
		{
			fillParentListener = new Vector();
		}
		if (!fillParentListener.contains(listener))
		{
			fillParentListener.addElement(listener);
		}
	}

	public void removeFillParentListener(IComponent listener)
	{
		if (fillParentListener != null)
		{
			fillParentListener.remove(listener);
		}
	}
	public void fireFillParentChanged(IComponent component)
	{
		if (fillParentListener != null)
		{
			for (Enumeration enumeration = fillParentListener.elements(); enumeration.hasMoreElements();)
			{
				((IFillParent) enumeration.nextElement()).fillParentChanged(component);
			}
		}
	}
	/**
	 * Outside the region no scan is made. Inside it, the first lightweight from index 0 whose
	 * bounds contain the point is returned, visible or not; otherwise null is returned.
	 */
	public SWTLightweightComponent getComponentAt(Point p)
	{
		if (unionLightweightRegion.contains(p))
		{
			for (Enumeration enumeration = lightweightComponents.elements(); enumeration.hasMoreElements();)
			{
				SWTLightweightComponent component = (SWTLightweightComponent) enumeration.nextElement();
				if (component.getBounds().contains(p))
					return component;
			}
		}
		return null;
	}
}
