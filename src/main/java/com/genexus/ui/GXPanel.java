package com.genexus.ui;

import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.IPanel;
import com.genexus.uifactory.UIFactory;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A panel of a work panel's form. Each control placed on it is registered with its IPanel, which
 * paints the lightweight ones.
 */
public class GXPanel
{
	/**
	 * The panel that holds and paints the controls.
	 */
	private IPanel panel;
	private GXWorkpanel workpanel;
	/**
	 * The key listeners given so far, in order, for controls placed later to take too.
	 */
	private Vector keyListeners = new Vector();

	/**
	 * The form's main panel fills the frame's client area: x and y are where that area starts
	 * inside the window's border and caption, which the frame lays out itself.
	 */
	public GXPanel(GXWorkpanel workpanel, int x, int y, int width, int height)
	{
		// The panel sits at 0,0 of the client area whatever x and y are, since its bounds are
		// relative to that area.
		this(UIFactory.getPanel(workpanel.getFrame()), 0, 0, width, height);
		// Set only for the form's main panel; refreshFrame and getKeyListener read it.
		this.workpanel = workpanel;
	}

	public GXPanel(IPanel panel, int x, int y, int width, int height)
	{
		this.panel = panel;
		panel.setBounds(x, y, width, height);
	}

	public IPanel getIPanel()
	{
		return panel;
	}

	public void add(IComponent component)
	{
		panel.add(component);
	}

	public void remove(IComponent component)
	{
		panel.remove(component);
	}

	public void dispose()
	{
		panel.dispose();
	}

	/**
	 * A control placed later that holds controls of its own (a radio group) gives them the panel's
	 * key listeners too.
	 */
	public void addKeyListener(IKeyListener l)
	{
		// Kept here as well as on the panel, so that getKeyListeners can hand them out later.
		keyListeners.addElement(l);
		panel.addKeyListener(l);
	}

	public Enumeration getKeyListeners()
	{
		return keyListeners.elements();
	}

	public void setShape(IComponent component, int x, int y, int width, int height)
	{
		// setShape both adds the component to the panel and places it.
		panel.add(component);
		panel.setShape(component, x, y, width, height);
	}

	/**
	 * The panel takes the colors that the work panel's form was given.
	 */
	public void refreshFrame()
	{
		panel.setIBackground(workpanel.getIBackground());
		panel.setIForeground(workpanel.getIForeground());
	}

	/**
	 * The work panel of the form, which hears its keys; null for a panel inside a control.
	 */
	public IKeyListener getKeyListener()
	{
		return workpanel;
	}
}
