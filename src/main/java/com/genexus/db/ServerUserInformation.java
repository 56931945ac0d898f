package com.genexus.db;

import com.genexus.GXParameterUnpacker;
import com.genexus.db.driver.ConnectionPool;
import com.genexus.db.driver.GXConnection;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A handle of the application server: who holds it and how, and its read-write connection to
 * each data source it uses, which carries its transaction.
 */
public class ServerUserInformation extends UserInformation
{
	private String ip;
	private byte protocol;
	private long connectionTime = System.currentTimeMillis();
	/**
	 * Starts at the connection time; updateTimestamp moves it forward.
	 */
	private long timestamp = connectionTime;
	private byte[] localeInfo;
	private byte[] properties = new byte[0];
	private Hashtable logins = new Hashtable();
	private Hashtable connections = new Hashtable();

	ServerUserInformation(int handle, Namespace namespace, int protocol, String ip, boolean autoDisconnect)
	{
		super(handle, namespace, autoDisconnect);
		// Narrowed to a byte; protocols 9 and 10 fit.
		this.protocol = (byte) protocol;
		this.ip = ip;
	}

	public String getIP()
	{
		return ip;
	}

	public byte getProtocol()
	{
		return protocol;
	}

	public long getConnectionTime()
	{
		return connectionTime;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void updateTimestamp()
	{
		timestamp = System.currentTimeMillis();
	}

	public byte[] getLocaleInfo()
	{
		return localeInfo;
	}

	public void setLocaleInfo(byte[] localeInfo)
	{
		this.localeInfo = localeInfo;
	}

	public byte[] getProperties()
	{
		return properties;
	}

	public void setProperties(byte[] properties)
	{
		this.properties = properties;
	}

	/**
	 * A property from the packed key and value pairs, or an empty string.
	 */
	public String getProperty(String key)
	{
		// The properties are string pairs, name then value; the first matching name wins, and an
		// empty array gives "".
		GXParameterUnpacker unpacker = new GXParameterUnpacker(properties);
		while (!unpacker.eof())
		{
			String name = unpacker.readString();
			String value = unpacker.readString();
			if (name.equals(key))
				return value;
		}
		return "";
	}

	/**
	 * The database user and password this handle uses on a data source.
	 */
	private String[] getLogin(DataSource dataSource)
	{
		String[] login = (String[]) logins.get(dataSource);
		// A login given through connect overrides the data source's default user.
		return login != null ? login : new String[] { dataSource.getDefaultUser(), dataSource.getDefaultPassword() };
	}

	public synchronized void connect(String dataSourceName, String user, String password) throws SQLException
	{
		DataSource dataSource = namespace.getDataSource(dataSourceName);
		if (user != null)
		{
			// A new login first gives back the connection opened under the old one, so the next
			// comes from the new user's pool.
			releaseConnection(dataSource);
			logins.put(dataSource, new String[] { user, password });
		}
		// Opening the connection now makes a wrong password or login fail here rather than at the
		// first cursor.
		getConnection(dataSourceName);
	}

	public ConnectionPool getPool(DataSource dataSource, boolean readOnly) throws SQLException
	{
		String[] login = getLogin(dataSource);
		// Pools are per user and kind, so read-only and read-write connections never mix.
		return dataSource.getConnectionPool().getPool(login[0], login[1], readOnly);
	}

	/**
	 * The handle's read-write connection to the data source, taken from its pool the first time.
	 */
	public synchronized GXConnection getConnection(String dataSourceName) throws SQLException
	{
		DataSource dataSource = namespace.getDataSource(dataSourceName);
		GXConnection connection = (GXConnection) connections.get(dataSource);
		if (connection == null)
		{
			// Kept until disconnect or a new login for this data source.
			connection = getPool(dataSource, false).getConnection(handle);
			connections.put(dataSource, connection);
		}
		return connection;
	}

	public void commit(String dataSourceName) throws SQLException
	{
		endTransaction(dataSourceName, true);
	}

	public void rollback(String dataSourceName) throws SQLException
	{
		endTransaction(dataSourceName, false);
	}

	/**
	 * Commits or rolls back the handle's transaction on the data source, if it has a connection
	 * there.
	 */
	private synchronized void endTransaction(String dataSourceName, boolean commit) throws SQLException
	{
		// A data source the handle never connected to has no transaction, so nothing happens.
		GXConnection connection = (GXConnection) connections.get(namespace.getDataSource(dataSourceName));
		if (connection == null)
			return;
		if (commit)
			connection.getJDBCConnection().commit();
		else
			connection.getJDBCConnection().rollback();
		// Unlocked only after commit or rollback succeeds; if either throws, the connection stays
		// locked.
		connection.setLocked(false);
	}

	private void releaseConnection(DataSource dataSource)
	{
		GXConnection connection = (GXConnection) connections.remove(dataSource);
		try
		{
			if (connection != null)
				getPool(dataSource, false).release(connection);
		}
		catch (SQLException e)
		{
		}
	}

	/**
	 * Gives back the handle's connections; what was not committed is rolled back.
	 */
	synchronized void disconnect()
	{
		// A copy of the keys is walked because releasing removes entries from connections.
		for (Enumeration en = new Hashtable(connections).keys(); en.hasMoreElements();)
			releaseConnection((DataSource) en.nextElement());
	}
}
