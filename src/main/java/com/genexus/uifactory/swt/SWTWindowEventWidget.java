/*
 * Adapts an SWT DisposeEvent to the window-event interface: the peer is the event itself, its
 * source is passed through, and cancelling has no effect.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IWindowEvent;

import org.eclipse.swt.events.DisposeEvent;

public class SWTWindowEventWidget implements IWindowEvent
{
	DisposeEvent event;

	public SWTWindowEventWidget(DisposeEvent e) {
		event = e;
	}

	public Object getUIPeer() {
		return event;
	}

	public Object getSource() {
		return event.getSource();
	}

	// Does nothing for dispose events
	public void cancelEvent() {
	}

}
