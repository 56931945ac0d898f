package com.genexus.db.driver;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A pooled JDBC connection. A read-write one is assigned to one handle at a time; a read-only one
 * is shared by the cursors that read through it.
 */
public class GXConnection
{
	private static int lastId = 0;

	private int id;
	private Connection connection;
	/**
	 * -1 means no handle holds the connection.
	 */
	private int handle = -1;
	private boolean locked;
	private long assignTime;
	private int openCursors;
	private PoolState poolState = new PoolState();

	GXConnection(Connection connection, boolean readOnly) throws SQLException
	{
		synchronized (GXConnection.class)
		{
			// lastId is shared by all pools, so ids are unique across them and need the class
			// lock.
			id = ++lastId;
		}
		this.connection = connection;
		// Read-only connections commit each statement; read-write ones hold changes until commit
		// or rollback.
		connection.setAutoCommit(readOnly);
	}

	public Connection getJDBCConnection()
	{
		return connection;
	}

	public int getId()
	{
		return id;
	}

	public int getHandle()
	{
		return handle;
	}

	void assign(int handle)
	{
		this.handle = handle;
		// A freed connection has an assign time of 0.
		assignTime = handle == -1 ? 0 : System.currentTimeMillis();
	}

	/** True while the connection holds work that is not committed nor rolled back yet. */
	public boolean getLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public long getAssignTime()
	{
		return assignTime;
	}

	public int getOpenCursors()
	{
		return openCursors;
	}

	public synchronized void cursorOpened()
	{
		openCursors++;
	}

	public synchronized void cursorClosed()
	{
		// No lower bound; each close must follow one open.
		openCursors--;
	}

	public PoolState getPoolState()
	{
		return poolState;
	}

	void close() throws SQLException
	{
		connection.close();
	}

	public class PoolState
	{
		private int userCount;

		/** A read-write connection is available while no handle holds it. */
		public boolean isRWAvailable()
		{
			// Reads the handle of the enclosing connection.
			return handle == -1;
		}

		public int getUserCount()
		{
			return userCount;
		}

		void addUser(int count)
		{
			// The pool passes +1 when it hands the connection out and -1 when it gets it back.
			userCount += count;
		}
	}
}
