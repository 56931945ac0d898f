package com.genexus.uifactory.swt;

import com.genexus.uifactory.IKeyListener;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Control;

public class SWTKeyListener implements KeyListener, TraverseListener
{ 
	private Vector list = new Vector();
	private Control control;
	private Object source;
	private char lastCharacter;
	private int lastTime;

	public SWTKeyListener(Control c, Object source)
	{	
		setUIPeer(c);	
		this.source = source;
	}

	protected void setUIPeer(Control c)
	{
		// Detaches from the previous control so events are not delivered twice.
		if(control != null)
		{
			control.removeKeyListener(this);
			control.removeTraverseListener(this);
		}
		control = c;
		control.addKeyListener(this);
		control.addTraverseListener(this);
	}

	/**
	 * The Return key is a traversal first (on GTK it presses the focused button), and a traversal
	 * that is done sends no KeyDown: cancelled, the key reaches keyPressed.
	 */
	public void keyTraversed(TraverseEvent e)
	{
		if (e.detail == SWT.TRAVERSE_RETURN)
			e.doit = false;
	}

	public void dispose()
	{
		// iterate over a copy so removing does not skip elements
		Enumeration e = ((Vector) list.clone()).elements();
		while(e.hasMoreElements())
			removeListener((IKeyListener)e.nextElement());
		if (!control.isDisposed())
		{
			control.removeKeyListener(this);
			control.removeTraverseListener(this);
		}
	}
	
	public void removeListener(IKeyListener l)
	{	
		if (list.indexOf(l) >= list.size() - insertionPoint)
			insertionPoint--;
		list.removeElement(l);
	}

	/**
	 * Plain listeners go in before the last insertionPoint entries, so those added from the top
	 * stay at the end and are notified last. Duplicates are ignored.
	 */
	public void addListener(IKeyListener keyListener)
	{	
		if (!list.contains(keyListener))
			list.insertElementAt( keyListener, list.size() - insertionPoint );		
	}

	int insertionPoint = 0; 
	public void addListenerFromTop( IKeyListener listener )
	{
		if (list.contains(listener))
			return;
		addListener(listener);
		insertionPoint++;
	}

	public void insertKeyListener(IKeyListener listener, 
			      int index)
	{
		// The index is clamped to the end, and there is no duplicate check here.
		if (index >= list.size())
			index = list.size(); // Add at the end....

		list.insertElementAt(listener, index);
	}

	/**
	 * On GTK a typed character comes twice, from the key press and from the input method's commit,
	 * with no key release between: the second is not handed on.
	 */
	public void keyPressed(KeyEvent keyEvent)
	{
		if (keyEvent.character != 0 && keyEvent.character == lastCharacter && keyEvent.time == lastTime)
			return;
		lastCharacter = keyEvent.character;
		lastTime = keyEvent.time;
    	SWTKeyEvent evt = new SWTKeyEvent(source, keyEvent);
	 
		Enumeration e = list.elements();

        // Stops once a listener disposes the control. All listeners get the same wrapper, so a
        // consume is seen by the rest.
        while(e.hasMoreElements() && !control.isDisposed())
		{
			( (IKeyListener) e.nextElement() ).keyPressed(evt);
		}
	}

	public void keyReleased(KeyEvent keyEvent)
	{
		lastCharacter = 0;
		SWTKeyEvent evt = new SWTKeyEvent(source, keyEvent);

		Enumeration e = list.elements();
		
		while(e.hasMoreElements())
		{
			( (IKeyListener) e.nextElement() ).keyReleased(evt);
		}
	}
	 

}
