package com.genexus.db;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.GXRuntimeException;
import com.genexus.db.driver.ConnectionPool;
import com.genexus.db.driver.GXConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Runs the cursors of a data store helper for a handle on the application server. The statement
 * information starts with the cursor index, then the cursor's parameters. A for-each cursor reads
 * through a read-only connection; an update cursor and a current-of cursor run on the handle's own
 * connection, in its transaction.
 */
public class RemoteDataStoreProviderSkel
{
	private DataStoreHelperBase helper;
	private ServerUserInformation userInfo;
	private Hashtable openCursors = new Hashtable();

	public RemoteDataStoreProviderSkel(DataStoreHelperBase helper, int handle)
	{
		this.helper = helper;
		this.userInfo = ServerConnectionManager.getInstance().getUserInformation(handle);
	}

	public DataStoreHelperBase getHelper()
	{
		return helper;
	}

	/**
	 * Executes a cursor: the packed result is the count of rows an update cursor changed, and 0
	 * for a for-each, whose rows readNext then returns.
	 */
	public byte[] execute(byte[] stmtInfo)
	{
		GXParameterUnpacker parms = new GXParameterUnpacker(stmtInfo);
		// The first value of the statement information is always the cursor index.
		int cursorIdx = parms.readShort();
		Cursor cursor = helper.getCursors()[cursorIdx];
		// Running a cursor that is still open first closes it and gives back its connection.
		close(cursorIdx);
		GXConnection connection = null;
		ConnectionPool pool = null;
		PreparedStatement stmt = null;
		try
		{
			// Any cursor that is not an UpdateCursor is taken to be a ForEachCursor; another
			// subclass fails the cast.
			if (cursor instanceof UpdateCursor || ((ForEachCursor) cursor).isCurrentOf())
				connection = userInfo.getConnection(helper.getDataSourceName());
			else
			{
				// The read-only pool of the handle's login on the helper's data source.
				pool = userInfo.getPool(userInfo.getNamespace().getDataSource(helper.getDataSourceName()), true);
				connection = pool.getConnection(userInfo.getHandle());
			}
			stmt = connection.getJDBCConnection().prepareStatement(cursor.getSQL());
			helper.setParameters(cursorIdx, stmt, parms);
			GXParameterPacker result = new GXParameterPacker();
			if (cursor instanceof UpdateCursor)
			{
				// The statement closes at once; the lock marks uncommitted work until commit or
				// rollback.
				result.writeInt(stmt.executeUpdate());
				stmt.close();
				connection.setLocked(true);
			}
			else
			{
				// The statement stays open with its rows until close; one open result per cursor
				// index.
				openCursors.put(new Integer(cursorIdx), new OpenCursor(stmt, stmt.executeQuery(), connection, pool));
				connection.cursorOpened();
				result.writeInt(0);
			}
			return result.toByteArray();
		}
		catch (SQLException e)
		{
			// a cursor that did not open gives back its statement and read-only connection
			try
			{
				if (stmt != null)
					stmt.close();
			}
			catch (SQLException closing)
			{
			}
			// Only a pooled read-only connection is given back; the handle's own connection stays
			// with it.
			if (pool != null && connection != null)
				pool.release(connection);
			throw new GXRuntimeException(e);
		}
	}

	/**
	 * The next row of an executed for-each, packed by the helper; an empty array after the last.
	 */
	public byte[] readNext(int cursorIdx)
	{
		OpenCursor cursor = (OpenCursor) openCursors.get(new Integer(cursorIdx));
		if (cursor == null)
			return new byte[0];
		try
		{
			// Reaching the end leaves the cursor registered; only close releases its connection.
			if (!cursor.resultSet.next())
				return new byte[0];
			GXParameterPacker row = new GXParameterPacker();
			helper.getResults(cursorIdx, cursor.resultSet, row);
			return row.toByteArray();
		}
		catch (SQLException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public void close(int cursorIdx)
	{
		// Removed first, so closing the same cursor twice does nothing the second time.
		OpenCursor cursor = (OpenCursor) openCursors.remove(new Integer(cursorIdx));
		if (cursor == null)
			return;
		try
		{
			cursor.statement.close();
		}
		catch (SQLException e)
		{
			throw new GXRuntimeException(e);
		}
		finally
		{
			// Runs even when closing the statement fails, so the cursor count and the pool stay
			// right.
			cursor.connection.cursorClosed();
			if (cursor.pool != null)
				cursor.pool.release(cursor.connection);
		}
	}

	private static class OpenCursor
	{
		PreparedStatement statement;
		ResultSet resultSet;
		GXConnection connection;
		ConnectionPool pool;

		OpenCursor(PreparedStatement statement, ResultSet resultSet, GXConnection connection, ConnectionPool pool)
		{
			this.statement = statement;
			this.resultSet = resultSet;
			this.connection = connection;
			this.pool = pool;
		}
	}
}
