package com.genexus.db;

/**
 * The client's side of a data store provider that runs on an application server.
 */
public interface IRemoteServerDataStoreProvider
{
	/**
	 * The statement information is packed as the server expects: cursor index first, then
	 * parameters.
	 */
	byte[] execute(byte[] stmtInfo);
	byte[] readNext(int cursorIdx);
	void close(int cursorIdx);
	void release();
}
