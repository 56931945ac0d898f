package com.genexus.distributed.stateless.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.GXParameterUnpacker;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.ORBClient;
import com.genexus.distributed.stateless.StatelessException;
import com.genexus.distributed.stateless.transport.HTTPTransport;
import com.genexus.distributed.stateless.transport.ITransport;
import com.genexus.distributed.stateless.transport.TCPTransport;

import java.util.Hashtable;

public class StatelessApplicationClient extends ORBClient
{

	private boolean DEBUG = true;
	private String nameHost;
	private String location;
	private ITransport transport;

	public StatelessApplicationClient(String nameHost, String location)
		throws Exception
	{

		this.nameHost = nameHost.trim();
		this.location = location;

		// The prefix is six characters, so substring(6) leaves "host:port", which the one-argument
		// TCPTransport constructor splits at the colon.
		if (nameHost.toLowerCase().startsWith("tcp://"))
			transport = new TCPTransport(nameHost.substring(6));
		else
			transport = new HTTPTransport(nameHost);
	}
	/**
	 * Maps each Integer handle to its HandleInfo; entries are created lazily by getHandleInfo and
	 * never removed.
	 */
	private Hashtable handleInfo = new Hashtable();
	private String nameSpace;
	/**
	 * The server keeps no session, so getNewHandle returns this same constant for every
	 * connection.
	 */
	private static final int STATELESS_HANDLE = 0xffff;

	/**
	 * Returns the cached or newly created entry and stamps it with the latest nameSpace on every
	 * call. If getNewHandle has not run yet, that namespace is null.
	 */
	public HandleInfo getHandleInfo(int handle)
	{
		HandleInfo info = (HandleInfo) handleInfo.get(new Integer(handle));
		if (info == null)
			handleInfo.put(new Integer(handle), info = new HandleInfo(handle));
		info.setNameSpace(nameSpace);

		return info;
	}

	public IRemoteProcedureWrapper getRemoteProcedure(String name, int handle)
	{
		if (DEBUG)
			System.out.println("GetRemoteProcedure: " + name);
		return new GXStatelessRemoteProcedureWrapper(name, transport, getHandleInfo(handle));
	}

	public IRemoteServerDataStoreProvider getDataStoreProvider(String name, int handle)
	{
		if (DEBUG)
			System.out.println("GetDataStoreProvider: " + name);
		return new GXStatelessServerDataStoreProvider(name, transport, getHandleInfo(handle));
	}

	public int getNewHandle(String nameSpace, boolean autoDisconnect)
	{
		this.nameSpace = nameSpace;

		boolean success = false;
		do
		{
			// Packet type 0 with no payloads is the handshake; the server answers it before
			// reading any payload.
			GXParameterUnpacker hello = new GXParameterUnpacker(transport.send(0, new byte[][]{}));

			int packetType = hello.readInt();
			switch (packetType)
			{
				case -2 :
					String messageException = new String(hello.readByteArray());
					String stackTrace = new String(hello.readByteArray());

					ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
					success = errorManager.runtimeError(-1, new Throwable(messageException), "runtimeappsrv", stackTrace, 1)
						!= 1;
					break;
				case -1 :
					byte[] _result = hello.readByteArray();
					// The server answers 2 when it runs the stateless protocol
					if (_result[0] != 2)
					{
						// A mismatch is reported through ErrorManager; a return of 1 repeats the
						// handshake.
						StatelessException exc = new StatelessException("Client is using Stateless protocol whereas Server is using Stateful protocol");
						errorManager = ApplicationContext.getInstance().getErrorManager();
						success = errorManager.runtimeError(-1, exc, "runtimeappsrv", "", 1)
							!= 1;
					}
					else
						success = true;
					break;
			}
		}
		while (!success);

		return STATELESS_HANDLE;
	}

	public String getDBUser(int handle, String dataSource)
	{
		byte[] results = null;

		boolean success = false;
		do
		{
			// Type 3 asks for the database user. The payloads are the serialized handle info and
			// the data source name, which the server reads as packets[0] and packets[1].
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(3, new byte[][] { getHandleInfo(handle).getBytes(), dataSource.getBytes()}));

			int packetType = unpacker.readInt();

			switch (packetType)
			{
				case -2 :
					String messageException = new String(unpacker.readByteArray());
					String stackTrace = new String(unpacker.readByteArray());

					ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
					success = errorManager.runtimeError(-1, new Throwable(messageException), "runtimeappsrv", stackTrace, 1)
						!= 1;
					break;
				case -1 :
					results = unpacker.readByteArray();
					success = true;
					break;
			}
		}
		while (!success);

		// The result is itself a packed byte array, so it is unpacked once more. If an error ends
		// the loop without a retry, results stays null and null is returned.
		return results == null ? null : new String(new GXParameterUnpacker(results).readByteArray());
	}

	public long getServerDateTime(int handle, String dataSource)
	{
		byte[] results = null;

		boolean success = false;
		do
		{
			// Type 2 asks for the server's date and time; it uses the same payload layout as
			// getDBUser.
			GXParameterUnpacker unpacker = new GXParameterUnpacker(transport.send(2, new byte[][] { getHandleInfo(handle).getBytes(), dataSource.getBytes()}));

			int packetType = unpacker.readInt();

			switch (packetType)
			{
				case -2 :
					String messageException = new String(unpacker.readByteArray());
					String stackTrace = new String(unpacker.readByteArray());

					ErrorManager errorManager = ApplicationContext.getInstance().getErrorManager();
					success = errorManager.runtimeError(-1, new Throwable(messageException), "runtimeappsrv", stackTrace, 1)
						!= 1;
					break;
				case -1 :
					results = unpacker.readByteArray();
					success = true;
					break;
			}
		}
		while (!success);

		// The server packs a single long. After an error that is not retried, this returns 0.
		return results == null ? 0 : new GXParameterUnpacker(results).readLong();
	}

	public void setLocaleInfo(int handle, byte[] info)
	{
		getHandleInfo(handle).setLocaleInfo(info);
	}

	public void setProperties(int handle, byte[] properties)
	{
		getHandleInfo(handle).setProperties(properties);
	}

	public byte[] getProperties(int handle)
	{
		// Reads the map directly rather than through getHandleInfo, so an unknown handle returns
		// null without creating an entry.
		HandleInfo info = (HandleInfo) handleInfo.get(new Integer(handle));
		if (info == null)
			return null;

		return info.getProperties();
	}

	/**
	 * Properties are a packed sequence of key and value strings. For example, with
	 * ["a","1","b","2"] and key "b", it reads "a", skips "1", reads "b" and returns "2". A missing
	 * key returns null at end of data.
	 */
	public String getProperty(int handle, String key)
	{
		HandleInfo handleInfo = getHandleInfo(handle);
		if (handleInfo.getProperties() == null)
			return null;
		GXParameterUnpacker unpacker = new GXParameterUnpacker(handleInfo.getProperties());

		while (true)
		{
			if (unpacker.eof())
				break;
			if (unpacker.readString().equals(key))
			{
				return unpacker.readString();
			}
			unpacker.readString();
		}

		return null;
	}

	public void disconnect(int handle)
	{
		//Nothing for stateless
	}

	public void commit(int handle, String dataSource)
	{
		// Only a warning stack trace is printed; no exception reaches the caller.
		StatelessException exc = new StatelessException("Warning: Cannot 'Commit' using Stateless protocol!");
		exc.printStackTrace(System.err);
	}

	public void rollback(int handle, String dataSource)
	{
		StatelessException exc = new StatelessException("Warning: Cannot 'Rollback' using Stateless protocol!");
		exc.printStackTrace(System.err);
	}

	public void keepAlive(int handle)
	{
		//Nothing for stateless
	}

}
