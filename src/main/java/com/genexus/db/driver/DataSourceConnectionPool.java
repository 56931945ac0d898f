package com.genexus.db.driver;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The pools of a data source: a read-only and a read-write pool for each database user.
 */
public class DataSourceConnectionPool
{
	private String url;
	private Hashtable roPools = new Hashtable();
	private Hashtable rwPools = new Hashtable();

	public DataSourceConnectionPool(String url)
	{
		this.url = url;
	}

	/**
	 * The pool of the user's connections; a password other than the one its connections were
	 * opened with is refused.
	 */
	public synchronized ConnectionPool getPool(String user, String password, boolean readOnly) throws SQLException
	{
		// Pools are keyed by user, separately for read-only and read-write.
		Hashtable pools = readOnly ? roPools : rwPools;
		ConnectionPool pool = (ConnectionPool) pools.get(user);
		// The first caller's password becomes the pool's; a later, different one throws
		// SQLException.
		if (pool == null)
			pools.put(user, pool = new ConnectionPool(url, user, password, readOnly));
		else if (!pool.hasPassword(password))
			throw new SQLException("Invalid password for user " + user);
		return pool;
	}

	public Enumeration getROPools()
	{
		// The keys are user names.
		return roPools.keys();
	}

	public Enumeration getRWPools()
	{
		return rwPools.keys();
	}

	public ConnectionPool getROConnectionPool(String user)
	{
		return (ConnectionPool) roPools.get(user);
	}

	public ConnectionPool getRWConnectionPool(String user)
	{
		return (ConnectionPool) rwPools.get(user);
	}

	public synchronized void closeAll()
	{
		for (Enumeration en = roPools.elements(); en.hasMoreElements();)
			((ConnectionPool) en.nextElement()).closeAll();
		for (Enumeration en = rwPools.elements(); en.hasMoreElements();)
			((ConnectionPool) en.nextElement()).closeAll();
		// Cleared so the next getPool builds new pools, which take the caller's password afresh.
		roPools.clear();
		rwPools.clear();
	}
}
