/*
 * Client side of a data store provider kept on a stateful server. The constructor asks the server
 * for the provider and keeps the provider handle that comes back. Every later request sends the
 * connection handle first, then the provider handle, so both stay fixed for the object's life.
 */
package com.genexus.distributed.stateful.client;

import com.genexus.GXParameterUnpacker;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.stateless.client.GXStatelessRemoteProcedureWrapper;
import com.genexus.distributed.stateless.transport.ITransport;

/**
 * A data store provider that lives on a stateful server under its own handle (packet 18), on the
 * handle's connection: execute (5), readNext (6), close (7) and release (17) each go to it.
 */
public class GXStatefulServerDataStoreProvider implements IRemoteServerDataStoreProvider
{
	private ITransport transport;
	private int handle;
	private int providerHandle;

	public GXStatefulServerDataStoreProvider(String name, ITransport transport, int handle)
	{
		this.transport = transport;
		this.handle = handle;
		// The name is encoded with the platform's default charset. A null result sets the provider
		// handle to -1, and later calls still send that value.
		byte[] result = GXStatelessRemoteProcedureWrapper.call(transport, 18, new byte[][] { StatefulApplicationClient.packInt(handle), name.getBytes() });
		providerHandle = result == null ? -1 : new GXParameterUnpacker(result).readInt();
	}

	/**
	 * Packs the connection handle, the provider handle and the data as the three parts of a packet
	 * of the given type.
	 */
	private byte[] call(int packetType, byte[] data)
	{
		return GXStatelessRemoteProcedureWrapper.call(transport, packetType, new byte[][] {
			StatefulApplicationClient.packInt(handle), StatefulApplicationClient.packInt(providerHandle), data });
	}

	public byte[] execute(byte[] stmtInfo)
	{
		byte[] result = call(5, stmtInfo);
		if (result == null)
			return null;
		GXParameterUnpacker unpacker = new GXParameterUnpacker(result);
		// Skips the int at the head of the reply and returns only the byte array that follows it.
		unpacker.readInt();
		return unpacker.readByteArray();
	}

	public byte[] readNext(int cursorIdx)
	{
		// The reply is returned exactly as it came, null included, without unpacking.
		return call(6, StatefulApplicationClient.packInt(cursorIdx));
	}

	public void close(int cursorIdx)
	{
		call(7, StatefulApplicationClient.packInt(cursorIdx));
	}

	public void release()
	{
		GXStatelessRemoteProcedureWrapper.call(transport, 17, new byte[][] {
			StatefulApplicationClient.packInt(handle), StatefulApplicationClient.packInt(providerHandle) });
	}
}
