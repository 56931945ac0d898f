package com.genexus.distributed.stateless.client;

import com.genexus.GXParameterUnpacker;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.stateless.transport.ITransport;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A data store provider on a stateless server. Execute is one request (packet 5) that brings back
 * the result of the execute and all the rows of the cursor; readNext then hands them out one at a
 * time, and an empty array after the last.
 */
public class GXStatelessServerDataStoreProvider implements IRemoteServerDataStoreProvider
{
	private String name;
	private ITransport transport;
	private HandleInfo handleInfo;
	/**
	 * Rows that execute brought back, keyed by cursor number as an Integer. Each entry is a Vector
	 * of packed rows in server order.
	 */
	private Hashtable rows = new Hashtable();

	public GXStatelessServerDataStoreProvider(String name, ITransport transport, HandleInfo handleInfo)
	{
		this.name = name;
		this.transport = transport;
		this.handleInfo = handleInfo;
	}

	public byte[] execute(byte[] stmtInfo)
	{
		byte[] result = GXStatelessRemoteProcedureWrapper.call(transport, 5, new byte[][] { handleInfo.getBytes(), name.getBytes(), stmtInfo });
		if (result == null)
			return null;
		GXParameterUnpacker unpacker = new GXParameterUnpacker(result);
		byte[] executeResult = unpacker.readByteArray();
		Vector cursorRows = new Vector();
		while (!unpacker.eof())
			cursorRows.addElement(unpacker.readByteArray());
		// The cursor number is the first short of stmtInfo. A second execute on the same cursor
		// replaces any rows still unread.
		rows.put(new Integer(new GXParameterUnpacker(stmtInfo).readShort()), cursorRows);
		return executeResult;
	}

	public byte[] readNext(int cursorIdx)
	{
		Vector cursorRows = (Vector) rows.get(new Integer(cursorIdx));
		// An unknown, closed or drained cursor reads as an empty array, which marks the end.
		if (cursorRows == null || cursorRows.isEmpty())
			return new byte[0];
		byte[] row = (byte[]) cursorRows.elementAt(0);
		// Each row is removed as it is read, so each is handed out once.
		cursorRows.removeElementAt(0);
		return row;
	}

	public void close(int cursorIdx)
	{
		rows.remove(new Integer(cursorIdx));
	}

	public void release()
	{
	}
}
