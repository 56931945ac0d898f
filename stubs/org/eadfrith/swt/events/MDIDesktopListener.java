package org.eadfrith.swt.events;

import java.util.EventListener;

/**
 * Stand-in for the listener of the org.eadfrith SWT MDI widgets, which no registry serves: told
 * of the internal shells of an MDI desktop.
 */
public interface MDIDesktopListener extends EventListener
{
	void shellAdded(MDIDesktopEvent e);
	void shellRemoved(MDIDesktopEvent e);
	void shellActivated(MDIDesktopEvent e);
	void shellDeactivated(MDIDesktopEvent e);
}
