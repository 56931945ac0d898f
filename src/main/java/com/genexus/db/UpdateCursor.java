package com.genexus.db;

/**
 * An insert, update or delete; it runs in the handle's transaction.
 */
public class UpdateCursor extends Cursor
{
	/**
	 * Running it locks the handle's connection until commit or rollback.
	 */
	public UpdateCursor(String sql)
	{
		super(sql);
	}
}
