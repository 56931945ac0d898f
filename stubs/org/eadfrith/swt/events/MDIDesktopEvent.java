package org.eadfrith.swt.events;

import java.util.EventObject;

import org.eclipse.swt.widgets.InternalShell;
import org.eclipse.swt.widgets.MDIDesktop;

/**
 * Stand-in for the event of the org.eadfrith SWT MDI widgets, which no registry serves: an
 * internal shell of an MDI desktop was added, removed, activated or deactivated.
 */
public class MDIDesktopEvent extends EventObject
{
	private InternalShell shell;

	public MDIDesktopEvent(MDIDesktop desktop, InternalShell shell)
	{
		super(desktop);
		this.shell = shell;
	}

	public InternalShell getShell()
	{
		return shell;
	}
}
