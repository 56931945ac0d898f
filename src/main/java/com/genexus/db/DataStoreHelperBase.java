package com.genexus.db;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The cursors of a data store, as an application's generated helper declares them: their SQL,
 * how the packed parameters of a cursor are set on its statement and how a row is packed.
 */
public abstract class DataStoreHelperBase
{
	/**
	 * A cursor's position in this array is the index packed first in the statement information.
	 */
	public abstract Cursor[] getCursors();

	public abstract void setParameters(int cursor, PreparedStatement stmt, GXParameterUnpacker parms) throws SQLException;

	public void getResults(int cursor, ResultSet rs, GXParameterPacker row) throws SQLException
	{
	}

	/** The data source of the namespace that the cursors run on. */
	public String getDataSourceName()
	{
		// Looked up among the namespace's data sources, where names are matched regardless of
		// case.
		return "DEFAULT";
	}
}
