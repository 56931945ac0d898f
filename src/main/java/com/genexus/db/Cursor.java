package com.genexus.db;

/**
 * A statement of a data store helper.
 */
public abstract class Cursor
{
	private String sql;

	/**
	 * The text is prepared as it stands each time the cursor runs.
	 */
	protected Cursor(String sql)
	{
		this.sql = sql;
	}

	public String getSQL()
	{
		return sql;
	}
}
