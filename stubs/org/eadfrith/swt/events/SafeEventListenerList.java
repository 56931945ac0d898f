package org.eadfrith.swt.events;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * Stand-in for the listener list of the org.eadfrith SWT MDI widgets, which no registry serves:
 * listeners of one type, which a subclass fires from m_firingListeners. A listener added or
 * removed while they are fired changes a copy, so the firing goes on over the list it began with.
 */
public class SafeEventListenerList
{
	protected List m_listeners = new ArrayList();
	protected List m_firingListeners;
	private Class m_listenerClass;

	public SafeEventListenerList(Class listenerClass)
	{
		m_listenerClass = listenerClass;
	}

	public void addListener(EventListener l)
	{
		if (!m_listenerClass.isInstance(l))
			throw new IllegalArgumentException("Not a " + m_listenerClass.getName() + ": " + l);
		copyWhileFiring();
		m_listeners.add(l);
	}

	public void removeListener(EventListener l)
	{
		copyWhileFiring();
		m_listeners.remove(l);
	}

	private void copyWhileFiring()
	{
		if (m_firingListeners == m_listeners)
			m_listeners = new ArrayList(m_listeners);
	}
}
