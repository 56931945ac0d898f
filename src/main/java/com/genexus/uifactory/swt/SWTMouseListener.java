/*
 * Attaches to one SWT Control and relays its mouse events to registered IMouseListener and
 * IMouseMoveListener objects, each event carrying the source given at construction. Move events
 * are hooked on the control only once the first move listener arrives, and setUIPeer moves both
 * hooks to a new control. A press is reported as mousePressed and then mouseClicked on one shared
 * event, so clicks fire on press rather than on release.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IMouseListener;
import com.genexus.uifactory.IMouseMoveListener;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.widgets.Control;

public class SWTMouseListener
implements 
MouseListener, MouseMoveListener
{

	  Control control;
	  Object source;

	  /**
	   * Press, click and release listeners, in order of addition. Duplicates are kept, so a
	   * listener added twice gets each event twice.
	   */
	  Vector list = new Vector();

	public SWTMouseListener(Control c, Object source)
	{
		setUIPeer(c);
		this.source = source;
	}

	protected void setUIPeer(Control c)
	{
		// Unhooks from the old control so it stops reporting here.
		if (this.control != null)
		{
			this.control.removeMouseListener(this);
			this.control.removeMouseMoveListener(this);
		}
		control = c;
		control.addMouseListener(this);
		// Re-hooks move events only if a move listener was added, which matches the lazy hook in
		// addListener.
		if (mouseMoveListeners != null)
			control.addMouseMoveListener(this);
	}

	/**
	 * Empties only the press and click list. Move listeners and the control hooks stay in place.
	 */
	public void dispose()
	{
		// iterate over a copy so removals do not skip elements
		Enumeration enumeration = ((Vector) list.clone()).elements();
		while (enumeration.hasMoreElements())
		{
			removeListener((IMouseListener)enumeration.nextElement());
		}
	}

	public void removeListener(IMouseListener l)
	{
		list.removeElement(l);
	}

	public void addListener(IMouseListener mouseListener)
	{
		this.list.addElement(mouseListener);
	}
	
    
	/**
	 * Null until the first move listener is added. mouseMove relies on it being set whenever the
	 * move hook exists.
	 */
	public Vector mouseMoveListeners = null;
    
    
	/**
	 * Same as addListener(IMouseListener).
	 */
	public void addMouseListener(IMouseListener mouseListener)
	{
		this.list.addElement(mouseListener);
	}

	
	
	public void addListener(IMouseMoveListener listener)
	{
		if (mouseMoveListeners == null)
		{
			mouseMoveListeners = new Vector();
			control.addMouseMoveListener(this);
		}
		mouseMoveListeners.addElement(listener);
	}
	public void removeListener(IMouseMoveListener l)
	{
		if (mouseMoveListeners != null)
		{
			mouseMoveListeners.removeElement(l);
		}
	}
	
	public void mouseMove(MouseEvent me) {
		if (control.isDisposed())
			return;
		// Move events carry a click count of 0.
		SWTMouseEvent mouseEvent = new SWTMouseEvent(me, 0);
		mouseEvent.setSource(source);
		Enumeration e = mouseMoveListeners.elements();
		while (e.hasMoreElements())
		{
			((IMouseMoveListener)e.nextElement()).mouseMoved(mouseEvent);
		}
	}

	public void mouseDoubleClick(MouseEvent me) {
		if (control.isDisposed())
			return;
		Enumeration e = list.elements();
		while (e.hasMoreElements())
		{
			// Each listener gets a fresh event with count 2, so one consuming it does not stop the
			// rest.
			SWTMouseEvent mouseEvent = new SWTMouseEvent(me, 2);
			mouseEvent.setSource(source);
			((IMouseListener)e.nextElement()).mouseClicked(mouseEvent);
		}
	}
	public void mouseDown(MouseEvent me) {
		if (control.isDisposed())
			return;
		SWTMouseEvent evt = new SWTMouseEvent(me, 1);
		evt.setSource(source);
		Enumeration e = list.elements();
		while (e.hasMoreElements())
		{
			((IMouseListener)e.nextElement()).mousePressed(evt);
			// A consuming listener stops later listeners from seeing the press.
			if (evt.isConsumed())
				break;
		}
		// Cleared so that consuming the press does not cancel the click pass.
		evt.resetConsume();
		Enumeration e1 = list.elements();
		while (e1.hasMoreElements())
		{
			((IMouseListener)e1.nextElement()).mouseClicked(evt);
			if (evt.isConsumed())
				break;
		}
	}

	/**
	 * Has no disposed check, and gives each listener its own event with count 1.
	 */
	public void mouseUp(MouseEvent me) {
		Enumeration e = list.elements();
		while (e.hasMoreElements())
		{
			SWTMouseEvent evt = new SWTMouseEvent(me);
			evt.setSource(source);
			((IMouseListener)e.nextElement()).mouseReleased(evt);
		}
	}
}
