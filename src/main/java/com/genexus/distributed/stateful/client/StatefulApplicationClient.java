package com.genexus.distributed.stateful.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.ORBClient;
import com.genexus.distributed.stateful.StatefulException;
import com.genexus.distributed.stateless.transport.HTTPTransport;
import com.genexus.distributed.stateless.transport.ITransport;
import com.genexus.distributed.stateless.transport.TCPTransport;

public class StatefulApplicationClient extends ORBClient
{
	/**
	 * Not reassigned in this class, so every guarded println to standard output runs.
	 */
	private static boolean DEBUG = true;

	private String nameHost;
	private String location;
	private ITransport transport;

	public StatefulApplicationClient(String nameHost,
									 String location)
		throws Exception
	{
		this.nameHost = nameHost.trim();
		this.location	= location;

		if (nameHost.toLowerCase().startsWith("tcp://"))
		{
			this.transport = new TCPTransport(nameHost.substring(6));
		}
		else
		{
			this.transport = new HTTPTransport(nameHost);
		}
	}

	public IRemoteProcedureWrapper getRemoteProcedure(String name, int handle)
	{
		if (DEBUG)
		{
			System.out.println("GetRemoteProcedure: " + name + " - handle:" + handle);
		}
		// Only builds a local wrapper around the shared transport and handle; nothing is sent here
		// and the handle is not checked.
		return new GXStatefulRemoteProcedureWrapper(name, transport, handle);
	}

	public IRemoteServerDataStoreProvider getDataStoreProvider(String name, int handle)
	{
		if (DEBUG)
		{
			System.out.println("GetDataStoreProvider: " + name + " - handle:" + handle);
		}
		return new GXStatefulServerDataStoreProvider(name, transport, handle);
	}

	/**
	 * One-byte flags sent as the autoDisconnect part of the new-handle request.
	 */
	private static final byte[] ARR_FALSE = new byte[] {0};

	private static final byte[] ARR_TRUE = new byte[] {1};

	public int getNewHandle(String nameSpace, boolean autoDisconnect)
	{
		byte[] result = null;
		boolean success = false;
		do
		{
			// Opening exchange is operation 0 with no parts. A reply type other than -1 or -2
			// leaves success false, so the same request is sent again.
			GXParameterUnpacker hello = new GXParameterUnpacker(
				transport.send(0, new byte[0][0]));
			int packetType = hello.readInt();
			// -2: server exception (message and stack trace), -1: acknowledgement with result
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(hello.readByteArray());
						String stackTrace = new String(hello.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						// runtimeError returning 1 keeps success false and repeats the request.
						// Any other return ends the loop with no result.
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = hello.readByteArray();
						// The first result byte identifies the server protocol. 1 is accepted as
						// stateful; anything else is reported as a StatefulException and goes
						// through the same retry decision.
						if (result[0] != 1)
						{
							String messageException =
								"Client is using Stateful protocol whereas Server is using Stateless protocol";
							StatefulException exc = new StatefulException(messageException);
							ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
							success = (errorManager.runtimeError(-1, exc,
																 "runtimeappsrv", "", 1) != 1);
						}
						else
						{
							success = true;
						}
						break;
					}
			}
		}
		while (!success);

		// Reset so that the hello reply cannot be read as the handle reply. Operation 4 sends -1
		// in the handle position, the namespace bytes in the platform default charset, and the
		// one-byte flag.
		success = false;
		result = null;
		do
		{
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(
				4,
				new byte[][] {packInt(-1), nameSpace.getBytes(), autoDisconnect ? ARR_TRUE: ARR_FALSE}));
			int packetType = unpacker.readInt();
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(unpacker.readByteArray());
						String stackTrace = new String(unpacker.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = unpacker.readByteArray();
						success = true;
						break;
					}
			}
		}
		while (!success);

		// Without a retry, a failed request leaves no result: the handle is then -1
		int handle = result == null ? -1 : new GXParameterUnpacker(result).readInt();
		if (DEBUG)
		{
			System.out.println("GetNewHandle: " + nameSpace + " -> " + handle + " - autoDisconnect:" + autoDisconnect);
		}
		// The handle is registered even when it is -1.
		addClient(handle, autoDisconnect);
		return handle;
	}

	public String getDBUser(int handle, String dataSource)
	{
		if (DEBUG)
		{
			System.out.println("GetDBUser - dataSource: " + dataSource + " - handle:" + handle);
		}
		byte[] result = null;

		boolean success = false;
		do
		{
			// Operation 3 sends the handle and the data source name. The result is itself a packed
			// byte array, so it is unpacked a second time before being decoded as a string.
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(
				3, new byte[][] {packInt(handle), dataSource.getBytes()}));
			int packetType = unpacker.readInt();
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(unpacker.readByteArray());
						String stackTrace = new String(unpacker.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = unpacker.readByteArray();
						success = true;
						break;
					}
			}
		}
		while (!success);
		// updateTimestamp runs even when the request was abandoned, in which case null is
		// returned.
		updateTimestamp(handle);
		return result == null ? null : new String(new GXParameterUnpacker(result).readByteArray());
	}

	public long getServerDateTime(int handle, String dataSource)
	{
		if (DEBUG)
		{
			System.out.println("GetServerDateTime - dataSource: " + dataSource + " - handle:" + handle);
		}
		byte[] result = null;
		boolean success = false;
		do
		{
			// Operation 2; the packed result holds a long, and 0 is returned when retrying stops
			// without a result.
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(
				2, new byte[][] {packInt(handle), dataSource.getBytes()}));
			int packetType = unpacker.readInt();
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(unpacker.readByteArray());
						String stackTrace = new String(unpacker.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = unpacker.readByteArray();
						success = true;
						break;
					}
			}
		}
		while (!success);
		updateTimestamp(handle);
		return result == null ? 0 : new GXParameterUnpacker(result).readLong();
	}

	public void setLocaleInfo(int handle, byte[] info)
	{
		byte[] result = null;
		boolean success = false;
		do
		{
			// Operations 12 and 13 send the caller's bytes unchanged after the packed handle. The
			// reply is read only to finish the exchange; its content is not used.
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(
				12, new byte[][] {packInt(handle), info}));
			int packetType = unpacker.readInt();
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(unpacker.readByteArray());
						String stackTrace = new String(unpacker.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = unpacker.readByteArray();
						success = true;
						break;
					}
			}
		}
		while (!success);
		updateTimestamp(handle);
	}

	public void setProperties(int handle, byte[] properties)
	{
		byte[] result = null;
		boolean success = false;
		do
		{
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(
				13, new byte[][] {packInt(handle), properties}));
			int packetType = unpacker.readInt();
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(unpacker.readByteArray());
						String stackTrace = new String(unpacker.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = unpacker.readByteArray();
						success = true;
						break;
					}
			}
		}
		while (!success);
		updateTimestamp(handle);
	}

	public byte[] getProperties(int handle)
	{
		byte[] result = null;
		boolean success = false;
		do
		{
			GXParameterUnpacker unpacker = new GXParameterUnpacker(
				transport.send(14, new byte[][] {packInt(handle)}));
			int packetType = unpacker.readInt();
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(unpacker.readByteArray());
						String stackTrace = new String(unpacker.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = unpacker.readByteArray();
						success = true;
						break;
					}
			}
		}
		while (!success);
		updateTimestamp(handle);
		// Returns the result bytes without unpacking them, or null when the retry loop was
		// abandoned.
		return result;
	}

	public String getProperty(int handle, String key)
	{
		byte[] result = null;
		boolean success = false;
		do
		{
			// Operation 15; as in getDBUser, the result is unpacked once more to reach the string
			// value.
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(
				15, new byte[][] {packInt(handle), key.getBytes()}));
			int packetType = unpacker.readInt();
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(unpacker.readByteArray());
						String stackTrace = new String(unpacker.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = unpacker.readByteArray();
						success = true;
						break;
					}
			}
		}
		while (!success);
		updateTimestamp(handle);
		return result == null ? null : new String(new GXParameterUnpacker(result).readByteArray());
	}

	public void commit(int handle, String dataSourceName)
	{
		if (DEBUG)
		{
			System.out.println("Commit");
		}
		byte[] result = null;
		boolean success = false;
		do
		{
			// Commit (8) and rollback (9) name the data source. Their reply content is ignored;
			// only the packet type decides whether to retry.
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(
				8, new byte[][] {packInt(handle), dataSourceName.getBytes()}));
			int packetType = unpacker.readInt();
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(unpacker.readByteArray());
						String stackTrace = new String(unpacker.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = unpacker.readByteArray();
						success = true;
						break;
					}
			}
		}
		while (!success);
		updateTimestamp(handle);
	}

	public void rollback(int handle, String dataSourceName)
	{
		if (DEBUG)
		{
			System.out.println("RollBack");
		}
		byte[] result = null;
		boolean success = false;
		do
		{
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(
				9, new byte[][] {packInt(handle), dataSourceName.getBytes()}));
			int packetType = unpacker.readInt();
			switch (packetType)
			{
				case -2:
					{
						String messageException = new String(unpacker.readByteArray());
						String stackTrace = new String(unpacker.readByteArray());
						ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
						success = (errorManager.runtimeError(-1, new Throwable(messageException),
															 "runtimeappsrv", stackTrace, 1) != 1);
						break;
					}
				case -1:
					{
						result = unpacker.readByteArray();
						success = true;
						break;
					}
			}
		}
		while (!success);
		updateTimestamp(handle);
	}

	public void disconnect(int handle)
	{
		// Sends operation 11 once and discards the reply with no retry, then calls removeClient
		// for the handle.
		transport.send(11,	new byte[][] {packInt(handle)});
		removeClient(handle);
	}

	public void keepAlive(int handle)
	{
		// Operation 10 is sent once with no reply check and no updateTimestamp.
		transport.send(10, new byte[][] {packInt(handle)});
	}

	/**
	 * Scratch packer shared by every packInt call; its contents are only meaningful between reset
	 * and toByteArray.
	 */
	private static GXParameterPacker tempPacker = new GXParameterPacker();

	/**
	 * Synchronized on the class because every thread uses the one static packer. Without it,
	 * interleaved reset and writeInt calls could return another caller's value.
	 */
	protected synchronized static byte[] packInt(int value)
	{
		tempPacker.reset();
		tempPacker.writeInt(value);
		return tempPacker.toByteArray();
	}
}
