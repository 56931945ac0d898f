package com.genexus.db;

import com.genexus.GXRuntimeException;
import com.genexus.util.IniFile;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A namespace of the configuration file: the [Server] section lists them in NAMESPACES; a
 * namespace's section lists its DATASOURCES, each one in a section [namespace|datasource], and
 * says how its clients reach the application server (NAME_HOST, REMOTE_CALLS, TIMEOUT).
 */
public class Namespace
{
	private static Hashtable namespaces = new Hashtable();
	private static Vector namespaceNames = new Vector();

	public String nameHost;
	public int remoteCalls;
	public int timeout;

	private String name;
	private Hashtable dataSources = new Hashtable();
	private Vector dataSourceNames = new Vector();

	private Namespace(IniFile iniFile, String name)
	{
		this.name = name;
		nameHost = iniFile.getProperty(name, "NAME_HOST", "localhost");
		// Values are trimmed before parsing; text that is not a number throws and the namespace is
		// not built.
		remoteCalls = Integer.parseInt(iniFile.getProperty(name, "REMOTE_CALLS", "0").trim());
		timeout = Integer.parseInt(iniFile.getProperty(name, "TIMEOUT", "0").trim());
		// Names in DATASOURCES are comma-separated and trimmed, and each one's settings are read
		// from the section "namespace|name".
		for (StringTokenizer tokens = new StringTokenizer(iniFile.getProperty(name, "DATASOURCES", ""), ","); tokens.hasMoreTokens();)
		{
			String dataSource = tokens.nextToken().trim();
			// The list keeps names as written and in their order; a repeated name appears twice
			// here.
			dataSourceNames.addElement(dataSource);
			// The key is upper-cased, so getDataSource ignores case; a repeated name replaces the
			// earlier one.
			dataSources.put(dataSource.toUpperCase(), new DataSource(iniFile, name + "|" + dataSource, dataSource));
		}
	}

	public static synchronized void createNamespaces(IniFile iniFile)
	{
		// The tables are replaced rather than cleared, so a reload drops any namespace no longer
		// listed.
		namespaces = new Hashtable();
		namespaceNames = new Vector();
		for (StringTokenizer tokens = new StringTokenizer(iniFile.getProperty("Server", "NAMESPACES", ""), ","); tokens.hasMoreTokens();)
		{
			String name = tokens.nextToken().trim();
			namespaceNames.addElement(name);
			// Unlike data sources, namespaces are matched with their exact case.
			namespaces.put(name, new Namespace(iniFile, name));
		}
	}

	public static Namespace getNamespace(String name)
	{
		Namespace namespace = (Namespace) namespaces.get(name);
		if (namespace == null)
			throw new GXRuntimeException("Namespace not found: " + name);
		return namespace;
	}

	public static Enumeration getNamespaceList()
	{
		return namespaceNames.elements();
	}

	public String getName()
	{
		return name;
	}

	public Enumeration getDataSourcesNames()
	{
		return dataSourceNames.elements();
	}

	public DataSource getDataSource(String name)
	{
		DataSource dataSource = (DataSource) dataSources.get(name.toUpperCase());
		if (dataSource == null)
			throw new GXRuntimeException("Data source not found: " + name + " in namespace " + this.name);
		return dataSource;
	}

	/**
	 * Closes every pooled connection of the namespace; new ones are opened as they are asked for.
	 */
	public void reset()
	{
		// The pools themselves are dropped too, so the next request builds new ones.
		for (Enumeration en = dataSources.elements(); en.hasMoreElements();)
			((DataSource) en.nextElement()).getConnectionPool().closeAll();
	}

	public void cleanup()
	{
		reset();
	}
}
