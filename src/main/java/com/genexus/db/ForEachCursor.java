package com.genexus.db;

/**
 * A query whose rows are read one at a time. A current-of cursor reads rows that the same
 * transaction then updates, so it runs on the handle's own connection.
 */
public class ForEachCursor extends Cursor
{
	private boolean currentOf;

	public ForEachCursor(String sql)
	{
		// A plain query reads through a shared read-only connection, outside the handle's
		// transaction.
		this(sql, false);
	}

	public ForEachCursor(String sql, boolean currentOf)
	{
		super(sql);
		this.currentOf = currentOf;
	}

	public boolean isCurrentOf()
	{
		return currentOf;
	}
}
