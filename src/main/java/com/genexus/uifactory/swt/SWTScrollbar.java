/*
 * Adapts the vertical or horizontal scrollbar built into an SWT Scrollable to IScrollbar. Showing
 * or hiding the bar through setSizes grows or shrinks the parent by BAR_WIDTH pixels along the
 * matching axis. Value, range, increments, visibility, enabled state and adjustment listeners go
 * to the SWT bar. The setters for colour, font, size, location and bounds, and adding focus, key
 * or mouse listeners, do nothing.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IScrollbar;

import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;

public class SWTScrollbar implements IScrollbar
{
	/**
	 * Pixels added to or removed from the parent when the bar is shown or hidden. SWTPanel also
	 * subtracts it from subfile sizes.
	 */
	public static int BAR_WIDTH = 16;

	private ScrollBar bar;
	private Scrollable parent;
	private boolean focusTraversable = false;
	private boolean isHorizontalBar;
	/**
	 * Set by the first setValues, so only that call can resize the parent.
	 */
	private boolean valueSeted = false;

	/**
	 * Any orientation other than 1 selects the horizontal bar, and a nonzero ivisible means
	 * visible. An argument that is not Scrollable is printed and rethrown as a RuntimeException.
	 */
	public SWTScrollbar(Object scrollable, int orientation, int value, int ivisible, int minimum, int maximum)
	{
		boolean visible = ivisible !=0 ;
		try
		{
			parent = (Scrollable) scrollable;
		}
		catch (Exception e)
		{
			System.err.println("#SWT: Object is not scrollable: " + scrollable);
			System.err.println(e.toString());
			throw new RuntimeException(e.toString());
		}

		// 1 = vertical
		if (orientation == 1)
		{
			bar = parent.getVerticalBar();
			isHorizontalBar = false;
		}
		else
		{
			bar = parent.getHorizontalBar();
			isHorizontalBar = true;
		}
		// Resizing runs before setVisible, while the bar still shows its old visibility, which
		// setSizes compares against.
		setSizes(visible);
		bar.setThumb(1);
		bar.setMaximum(maximum);
		bar.setMinimum(minimum);
		// After the range: SWT keeps a value within the range in force.
		bar.setSelection(value);
		bar.setVisible(visible);
	}
	/**
	 * Does nothing when the visibility does not change, so repeated calls do not keep resizing the
	 * parent. For example, a 300x200 parent that gains a horizontal bar becomes 300x216, and
	 * hiding the bar returns it to 300x200.
	 */
	private void setSizes(boolean visible)
	{
		if(visible == bar.isVisible())
			return;
		if (isHorizontalBar)
		{
			if (visible)
				parent.setSize(parent.getSize().x, parent.getSize().y + BAR_WIDTH);
			else
				parent.setSize(parent.getSize().x, parent.getSize().y - BAR_WIDTH);
		}
		else
		{
			if (visible)
				parent.setSize(parent.getSize().x + BAR_WIDTH, parent.getSize().y);
			else
				parent.setSize(parent.getSize().x - BAR_WIDTH, parent.getSize().y);
		}
	}
	public boolean isEventSource(Object source)
	{
		return source == this;
	}

	public IComponent getIComponent()
	{
		return this;
	}

	public Object getUIPeer()
	{
		return bar;
	}

	/**
	 * Integer.MAX_VALUE stands for "no parent" in place of a colour.
	 */
	public int getParentIBackground()
	{
		if (parent.getParent() != null)
			return SWTUtil.getRGB(parent.getParent().getBackground());
		else
			return Integer.MAX_VALUE;
	}

	public int getIBackground()
	{
		return SWTUtil.getRGB(parent.getBackground());
	}

	public int getIForeground()
	{
		return SWTUtil.getRGB(parent.getForeground());
	}

	public void setIBackground(int rgb)
	{
	}

	public void setIForeground(int rgb)
	{
	}

	/**
	 * Builds a new wrapper around the parent's font on each call.
	 */
	public com.genexus.uifactory.IFont getIFont()
	{
		return new SWTFont(parent.getFont());
	}

	public void setIFont(com.genexus.uifactory.IFont f)
	{
	}

	public boolean isFocusTraversable()
	{
		return focusTraversable;
	}

	public void setFocusTraversable(boolean focusTraversable)
	{
		this.focusTraversable = focusTraversable;
	}

	public boolean isEnabled()
	{
		return bar.isEnabled();
	}

	public boolean isVisible()
	{
		return bar.isVisible();
	}

	public void validate()
	{
	}

	public void requestFocus()
	{
	}

	public void repaint()
	{
	}

	public void setUnitIncrement(int increment)
	{
		bar.setIncrement(increment);
	}

	public void setBlockIncrement(int increment)
	{
		bar.setPageIncrement(increment);
	}

	public int getBlockIncrement()
	{
		return bar.getPageIncrement();
	}

	/**
	 * Thumb, increment and page increment keep their current values. Any exception is caught, and
	 * the calls after the failing one do not run.
	 */
	public void setValues(int value, int ivisible, int minimum, int maximum)
	{

		boolean visible = ivisible !=0 ;
		try
		{
			if (!valueSeted)
			{
				setSizes(visible);
				valueSeted = true;
			}
			// One call, so a range moved past the old one is taken whole and the value within it.
			bar.setValues(value, minimum, maximum, bar.getThumb(), bar.getIncrement(), bar.getPageIncrement());
			bar.setVisible(visible);
		}
		catch (Exception e)
		{
		}
	}
	public int getValue()
	{
		return bar.getSelection();
		
	}
	public void setValue(int value)
	{
		bar.setSelection(value);
	}

	public void invalidate()
	{
	}

	public void setVisible(boolean visible)
	{
		bar.setVisible(visible);
	}

	String barName = "";

	public String getName()
	{
		return barName;
	}

	public void setName(String name)
	{
		this.barName = name;
	}

	public void setSize(int w, int h)
	{
	}

	public void setLocation(int x, int y)
	{
	}

	public void setBounds(int x, int y, int w, int h)
	{
	}

	/**
	 * A disposed bar is skipped, because SWT throws on disposed widgets.
	 */
	public void setEnabled(boolean v)
	{
		if (!bar.isDisposed())
			bar.setEnabled(v);
	}

	private SWTAdjustmentListener adjustmentListener = null;

	/**
	 * Built on first use and bound to the SWT bar.
	 */
	private SWTAdjustmentListener getAdjustmentListener()
	{
		if (adjustmentListener == null)
		{
			adjustmentListener = new SWTAdjustmentListener(bar);
		}
		return adjustmentListener;
	}

	public void removeAdjustmentListener(com.genexus.uifactory.IAdjustmentListener l)
	{
		getAdjustmentListener().removeListener(l);
	}

	public void addAdjustmentListener(com.genexus.uifactory.IAdjustmentListener l)
	{
		getAdjustmentListener().addListener(l);
	}

	public void addFocusListener(com.genexus.uifactory.IFocusListener l)
	{
	}

	public void addKeyListener(com.genexus.uifactory.IKeyListener l)
	{
	}

	public void addMouseListener(com.genexus.uifactory.IMouseListener l)
	{
	}
}
