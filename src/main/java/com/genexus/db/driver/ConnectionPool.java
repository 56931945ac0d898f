package com.genexus.db.driver;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The connections of one database user to one data source, read-only or read-write.
 */
public class ConnectionPool
{
	private String url;
	private String user;
	private String password;
	private boolean readOnly;
	private Vector connections = new Vector();

	ConnectionPool(String url, String user, String password, boolean readOnly)
	{
		this.url = url;
		this.user = user;
		this.password = password;
		this.readOnly = readOnly;
	}

	boolean hasPassword(String password)
	{
		// Exact comparison against the password the pool was opened with.
		return this.password.equals(password);
	}

	/**
	 * A read-write connection is the one the handle holds, else a free one, else a new one; a
	 * read-only connection is the one with the fewest users, or a new one when none is free.
	 */
	public synchronized GXConnection getConnection(int handle) throws SQLException
	{
		GXConnection best = null;
		for (Enumeration en = connections.elements(); en.hasMoreElements();)
		{
			GXConnection connection = (GXConnection) en.nextElement();
			if (readOnly)
			{
				// Ties keep the connection found first.
				if (best == null || connection.getPoolState().getUserCount() < best.getPoolState().getUserCount())
					best = connection;
			}
			else if (connection.getHandle() == handle)
				return connection;
			else if (best == null && connection.getPoolState().isRWAvailable())
				best = connection;
		}
		// A read-only connection is handed out only when it has no users; otherwise a new one is
		// opened.
		if (best == null || (readOnly && best.getPoolState().getUserCount() > 0))
		{
			// Opened with this pool's URL and login; GXConnection sets autocommit from readOnly.
			best = new GXConnection(DriverManager.getConnection(url, user, password), readOnly);
			connections.addElement(best);
		}
		if (readOnly)
			best.getPoolState().addUser(1);
		else
			best.assign(handle);
		return best;
	}

	/**
	 * Gives a connection back: a read-write one is rolled back and freed for another handle.
	 */
	public synchronized void release(GXConnection connection)
	{
		if (readOnly)
		{
			connection.getPoolState().addUser(-1);
			return;
		}
		try
		{
			// Rolling back drops uncommitted work before another handle takes the connection; a
			// failed rollback is ignored.
			connection.getJDBCConnection().rollback();
		}
		catch (SQLException e)
		{
		}
		connection.setLocked(false);
		// -1 marks the connection as free for any handle.
		connection.assign(-1);
	}

	public GXConnection getConnectionById(int id)
	{
		for (Enumeration en = connections.elements(); en.hasMoreElements();)
		{
			GXConnection connection = (GXConnection) en.nextElement();
			if (connection.getId() == id)
				return connection;
		}
		return null;
	}

	public synchronized void dropConnectionById(int id) throws SQLException
	{
		GXConnection connection = getConnectionById(id);
		if (connection != null)
		{
			// Removed before closing, so a close that throws still leaves it out of the pool.
			connections.removeElement(connection);
			connection.close();
		}
	}

	public Enumeration getConnections()
	{
		// A copy is enumerated, so connections added or dropped meanwhile do not disturb the
		// caller.
		return ((Vector) connections.clone()).elements();
	}

	public synchronized void closeAll()
	{
		for (Enumeration en = connections.elements(); en.hasMoreElements();)
		{
			try
			{
				((GXConnection) en.nextElement()).close();
			}
			catch (SQLException e)
			{
			}
		}
		// Emptied even when some closes failed.
		connections.removeAllElements();
	}
}
