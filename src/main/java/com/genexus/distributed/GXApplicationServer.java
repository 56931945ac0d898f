/*
 * Serves the handle-based calls of an application server. Each public method except disconnect
 * first looks the handle up through getUserInformation, which throws on an unknown handle and
 * refreshes the handle's timestamp, then delegates to that handle's ServerUserInformation.
 * Procedures and data store helpers are created by reflection from a class name and receive the
 * static context, which init must set first. An SQLException from connect, commit, rollback or a
 * read becomes a GXDBException carrying only its message.
 */
package com.genexus.distributed;

import com.genexus.ApplicationServer;
import com.genexus.GXDBException;
import com.genexus.GXRuntimeException;
import com.genexus.ModelContext;
import com.genexus.db.DataStoreHelperBase;
import com.genexus.db.RemoteDataStoreProviderSkel;
import com.genexus.db.ServerConnectionManager;
import com.genexus.db.ServerUserInformation;
import com.genexus.db.driver.ConnectionPool;
import com.genexus.db.driver.GXConnection;

import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * What every application server does for its handles, whatever protocol brought the call: it
 * loads the application's procedures and data store helpers by class name and runs them on the
 * handle's namespace, and keeps the handle's connections and transactions.
 */
public class GXApplicationServer
{
	/**
	 * Shared by all instances and handed to each object newObject creates. It is null until init
	 * runs, and newObject passes whatever it holds at the time.
	 */
	private static ModelContext context;

	/**
	 * Each call names its own protocol when it asks for a handle, so the server keeps none.
	 */
	public GXApplicationServer(byte protocol)
	{
	}

	/**
	 * Sets up the context the application's objects run in; the location names the server to its
	 * clients and is not needed here.
	 */
	public static synchronized void init(String serverLocation)
	{
		// Only the first init creates the context, and later calls keep it whatever location they
		// pass. synchronized stops two first calls from both creating one.
		if (context == null)
			context = new ModelContext(ApplicationServer.class);
	}

	public int getNewHandle(String nameSpace, int protocol, String ip, boolean autoDisconnect)
	{
		return ServerConnectionManager.getInstance().createUserInformation(nameSpace, protocol, ip, autoDisconnect);
	}

	/**
	 * user is not used, so this behaves exactly like the four-argument form.
	 */
	public int getNewHandle(String nameSpace, int protocol, String ip, boolean autoDisconnect, String user)
	{
		return getNewHandle(nameSpace, protocol, ip, autoDisconnect);
	}

	/**
	 * Because every handle-using method except disconnect passes through here, any such call
	 * counts as activity for the handle. An unknown handle raises GXRuntimeException rather than
	 * returning null.
	 */
	private ServerUserInformation getUserInformation(int handle)
	{
		ServerUserInformation info = ServerConnectionManager.getInstance().getUserInformation(handle);
		if (info == null)
			throw new GXRuntimeException("Invalid handle: " + handle);
		info.updateTimestamp();
		return info;
	}

	/**
	 * Creates an object of the application's class with the first constructor it has of
	 * (int remoteHandle, ModelContext), (int remoteHandle) and ().
	 */
	private Object newObject(String className, int handle)
	{
		try
		{
			Class cls = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
			// Signatures and arguments line up by index and are tried from most to fewest
			// parameters. A class with both (int, ModelContext) and () therefore gets the first
			// one.
			Class[][] signatures = { { int.class, ModelContext.class }, { int.class }, {} };
			Object[][] arguments = { { new Integer(handle), context }, { new Integer(handle) }, {} };
			for (int i = 0; i < signatures.length; i++)
			{
				try
				{
					Constructor constructor = cls.getConstructor(signatures[i]);
					return constructor.newInstance(arguments[i]);
				}
				catch (NoSuchMethodException e)
				{
				}
			}
			// Reached only when none of the three signatures has a public constructor, since
			// getConstructor finds public ones only.
			throw new GXRuntimeException("No constructor for class " + className);
		}
		catch (ClassNotFoundException e)
		{
			throw new GXRuntimeException("Class not found: " + className);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			// Rethrows what the constructor itself threw, not the reflective wrapper. This catch
			// must stay before ReflectiveOperationException, its supertype, as must
			// ClassNotFoundException.
			throw new GXRuntimeException(e.getTargetException());
		}
		catch (ReflectiveOperationException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public IRemoteProcedureWrapper getRemoteProcedure(String className, int handle)
	{
		// The result is discarded, because the call only checks the handle and refreshes its
		// timestamp before the object is made.
		getUserInformation(handle);
		return (IRemoteProcedureWrapper) newObject(className, handle);
	}

	public RemoteDataStoreProviderSkel getDataStoreProvider(String className, int handle)
	{
		getUserInformation(handle);
		return new RemoteDataStoreProviderSkel((DataStoreHelperBase) newObject(className, handle), handle);
	}

	public void connect(int handle, String dataSource) throws GXDBException
	{
		// Connects with a null user and password, which go on to ServerUserInformation.connect.
		connect(handle, dataSource, null, null);
	}

	public void connect(int handle, String dataSource, String user, String password) throws GXDBException
	{
		try
		{
			getUserInformation(handle).connect(dataSource, user, password);
		}
		catch (SQLException e)
		{
			// Only the message crosses into GXDBException.
			throw new GXDBException(e.getMessage());
		}
	}

	public void disconnect(int handle)
	{
		// Goes straight to the manager, so here an unknown handle is not rejected the way other
		// calls reject it.
		ServerConnectionManager.getInstance().disconnect(handle);
	}

	public void keepAlive(int handle)
	{
		getUserInformation(handle);
	}

	public void commit(int handle, String dataSource) throws GXDBException
	{
		try
		{
			getUserInformation(handle).commit(dataSource);
		}
		catch (SQLException e)
		{
			throw new GXDBException(e.getMessage());
		}
	}

	public void rollback(int handle, String dataSource) throws GXDBException
	{
		try
		{
			getUserInformation(handle).rollback(dataSource);
		}
		catch (SQLException e)
		{
			throw new GXDBException(e.getMessage());
		}
	}

	/**
	 * Runs a read on one of the handle's read-only connections to the data source.
	 */
	private Object read(int handle, String dataSource, boolean dateTime) throws GXDBException
	{
		ServerUserInformation info = getUserInformation(handle);
		ConnectionPool pool = null;
		GXConnection connection = null;
		try
		{
			pool = info.getPool(info.getNamespace().getDataSource(dataSource), true);
			connection = pool.getConnection(handle);
			// getDBUser asks with false and gets the JDBC metadata user name. getServerDateTime
			// asks with true and gets the database's current timestamp.
			if (!dateTime)
				return connection.getJDBCConnection().getMetaData().getUserName();
			Statement stmt = connection.getJDBCConnection().createStatement();
			try
			{
				ResultSet rs = stmt.executeQuery("SELECT CURRENT_TIMESTAMP");
				rs.next();
				// The time is in milliseconds since the epoch, boxed so that one Object return
				// serves both callers.
				return new Long(rs.getTimestamp(1).getTime());
			}
			finally
			{
				// Closes the statement before the outer finally gives the connection back to the
				// pool.
				stmt.close();
			}
		}
		catch (SQLException e)
		{
			throw new GXDBException(e.getMessage());
		}
		finally
		{
			// connection stays null when getPool or getConnection throws, so nothing is released
			// in that case.
			if (connection != null)
				pool.release(connection);
		}
	}

	public long getServerDateTime(int handle, String dataSource) throws GXDBException
	{
		return ((Long) read(handle, dataSource, true)).longValue();
	}

	public String getDBUser(int handle, String dataSource) throws GXDBException
	{
		return (String) read(handle, dataSource, false);
	}

	public void setLocaleInfo(int handle, byte[] localeInfo)
	{
		getUserInformation(handle).setLocaleInfo(localeInfo);
	}

	public void setProperties(int handle, byte[] properties)
	{
		getUserInformation(handle).setProperties(properties);
	}

	public byte[] getProperties(int handle)
	{
		return getUserInformation(handle).getProperties();
	}

	public String getProperty(int handle, String key)
	{
		return getUserInformation(handle).getProperty(key);
	}
}
