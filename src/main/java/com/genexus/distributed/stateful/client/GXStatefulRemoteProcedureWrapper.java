package com.genexus.distributed.stateful.client;

import com.genexus.GXParameterUnpacker;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.stateless.client.GXStatelessRemoteProcedureWrapper;
import com.genexus.distributed.stateless.transport.ITransport;

/**
 * A procedure object that lives on a stateful server under its own handle: the first call
 * (packet 1) creates it, the next ones run it again, and release (packet 16) frees it.
 */
public class GXStatefulRemoteProcedureWrapper implements IRemoteProcedureWrapper
{
	private String name;
	private ITransport transport;
	private int handle;
	/**
	 * -1 means no object exists on the server yet. It is sent as-is in the first call.
	 */
	private int procedureHandle = -1;

	public GXStatefulRemoteProcedureWrapper(String name, ITransport transport, int handle)
	{
		this.name = name;
		this.transport = transport;
		this.handle = handle;
	}

	public byte[] execute_r(byte[] parms)
	{
		// name.getBytes uses the platform default charset.
		byte[] result = GXStatelessRemoteProcedureWrapper.call(transport, 1, new byte[][] {
			StatefulApplicationClient.packInt(handle), StatefulApplicationClient.packInt(procedureHandle), name.getBytes(), parms });
		if (result == null)
			return null;
		GXParameterUnpacker unpacker = new GXParameterUnpacker(result);
		// The reply starts with the procedure's handle. Later calls send it, so they run the same
		// object.
		procedureHandle = unpacker.readInt();
		return unpacker.readByteArray();
	}

	public void release()
	{
		// Nothing is sent if no object was ever created. The reset means the next call creates a
		// new one.
		if (procedureHandle != -1)
			GXStatelessRemoteProcedureWrapper.call(transport, 16, new byte[][] {
				StatefulApplicationClient.packInt(handle), StatefulApplicationClient.packInt(procedureHandle) });
		procedureHandle = -1;
	}
}
