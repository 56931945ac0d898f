/*
 * Built from a namespace's data source section: the constructor loads the class named in
 * JDBC_DRIVER, keeps USER_ID and USER_PASSWORD as the default login, and makes one
 * DataSourceConnectionPool for DB_URL, from which each handle gets its read-only and read-write
 * pools.
 */
package com.genexus.db;

import com.genexus.db.driver.DataSourceConnectionPool;
import com.genexus.util.IniFile;

/**
 * A database of a namespace: its JDBC driver, URL and default user, and its connection pools.
 */
public class DataSource
{
	private String name;
	private String user;
	private String password;
	private DataSourceConnectionPool connectionPool;

	DataSource(IniFile iniFile, String section, String name)
	{
		this.name = name;
		String driver = iniFile.getProperty(section, "JDBC_DRIVER");
		if (driver != null)
		{
			try
			{
				// Loading the driver class lets it register with DriverManager; a missing class is
				// only reported, so the failure shows when a connection is opened.
				Class.forName(driver);
			}
			catch (ClassNotFoundException e)
			{
				System.err.println("JDBC driver not found: " + driver);
			}
		}
		user = iniFile.getProperty(section, "USER_ID", "");
		password = iniFile.getProperty(section, "USER_PASSWORD", "");
		connectionPool = new DataSourceConnectionPool(iniFile.getProperty(section, "DB_URL"));
	}

	public String getName()
	{
		return name;
	}

	public String getDefaultUser()
	{
		return user;
	}

	public String getDefaultPassword()
	{
		return password;
	}

	public DataSourceConnectionPool getConnectionPool()
	{
		return connectionPool;
	}
}
