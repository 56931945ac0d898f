/*
 * Holds the handle number and namespace that ServerUserInformation uses to find data sources and
 * tag the pooled connections it takes.
 */
package com.genexus.db;

/**
 * What the runtime keeps of a connected handle.
 */
public class UserInformation
{
	/**
	 * Protected so ServerUserInformation reads them directly when it picks connections.
	 */
	protected int handle;
	protected Namespace namespace;
	private boolean autoDisconnect;

	protected UserInformation(int handle, Namespace namespace, boolean autoDisconnect)
	{
		this.handle = handle;
		this.namespace = namespace;
		this.autoDisconnect = autoDisconnect;
	}

	public int getHandle()
	{
		return handle;
	}

	public Namespace getNamespace()
	{
		return namespace;
	}

	public boolean getAutodisconnect()
	{
		return autoDisconnect;
	}

	public void setAutoDisconnect(boolean autoDisconnect)
	{
		this.autoDisconnect = autoDisconnect;
	}
}
