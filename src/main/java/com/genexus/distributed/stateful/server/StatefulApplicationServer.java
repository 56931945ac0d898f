/*
 * Decodes binary request packets from a servlet front end, dispatches each one to a
 * GXApplicationServer, and keeps per-connection state between calls. A request holds a packet
 * type, a packet count, and that many byte arrays. The first array carries the connection handle,
 * which must already be registered in handles unless it is -1. Type 4 creates and registers a
 * handle. Later types use it to create, run and release remote procedures and data store
 * providers, each known by a random int that is unique within that handle's table, and type 11
 * removes the handle. Replies are packed byte arrays or the one-byte SUCCEEDED marker.
 */
package com.genexus.distributed.stateful.server;

import com.genexus.Application;
import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.GXutil;
import com.genexus.IApplicationServerContext;
import com.genexus.db.DBConnectionManager;
import com.genexus.db.Namespace;
import com.genexus.db.RemoteDataStoreProviderSkel;
import com.genexus.db.ServerConnectionManager;
import com.genexus.db.ServerUserInformation;
import com.genexus.distributed.GXApplicationServer;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.stateful.StatefulException;
import com.genexus.distributed.stateless.server.IServletApplicationServer;
import com.genexus.distributed.stateless.server.IStatelessNativeFunctions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.security.SecureRandom;
import java.util.Random;

public class StatefulApplicationServer implements IServletApplicationServer, IApplicationServerContext
{

	/**
	 * Created by start(), which the constructor calls, so every dispatch after construction goes
	 * through this instance.
	 */
	private GXApplicationServer appServer;
	private boolean isNameServer = false;
	private String location;
	private String nameHost;

	/**
	 * Supplies the ids handed out by getNewRandomHandle for procedures and providers.
	 */
	private Random                PRNG    = new SecureRandom();
	/**
	 * Maps an Integer connection handle to its HandleData. Packet type 4 adds entries, and type 11
	 * or restartServer removes them.
	 */
	private Hashtable           /*HandleData*/     handles = new Hashtable();
	/**
	 * Guards each pairing of id allocation with its insertion, and handle removal, so no two
	 * threads can claim the same id between the check and the put.
	 */
	private Object                _LOCK_Handles = new Object();

	public StatefulApplicationServer(String location, String nameHost, boolean isNameServer) 
	{
		this.location = location;
		this.isNameServer = isNameServer;
		this.nameHost = nameHost;
		if (DEBUG) 
		{
			System.out.println("Location: " + location);
			System.out.println("Host: " + nameHost);
			System.out.println("isNameServer: " + isNameServer);
		}
		// Because start runs here, the server can dispatch as soon as it is constructed.
		start();
	}

	public void restartServer()
	{
		if (DEBUG) 
		{
			System.out.println("Restarting Server...");
		}
		// Replaces the table rather than clearing it, which drops every procedure and provider
		// handle before the connections themselves are closed.
		handles			= new Hashtable();
		// Disconnects every server connection the connection manager knows of, not only those
		// registered in handles.
		Enumeration en = DBConnectionManager.getInstance().getServerConnections();
		while (en.hasMoreElements())
		{
			ServerConnectionManager.getInstance().disconnect(((ServerUserInformation)en.nextElement()).getHandle());
		}

		// A namespace cleanup failure is logged and skipped, so Application.cleanupElements still
		// runs.
		try 
		{
			Enumeration enNs = Namespace.getNamespaceList();
			while (enNs.hasMoreElements())
			{
				Namespace.getNamespace((String)enNs.nextElement()).cleanup();
			}
		}
		catch (Exception e)
		{
			System.err.println("StatefulApplicationServer.shutDown " + e.getMessage());
		}

		Application.cleanupElements();
	}

	/**
	 * Stopping does the same cleanup as a restart; neither method calls start again.
	 */
	public void stopServer()
	{
		restartServer();
	}	

	/**
	 * Example: a type 8 request with two packets, where packets[0] packs handle 42 and packets[1]
	 * holds a data source name, commits handle 42 on that data source and returns SUCCEEDED.
	 */
	public byte[] processCommand(IStatelessNativeFunctions nativeStateless, byte[] in) throws Exception
	{
		GXParameterUnpacker unpacker = new GXParameterUnpacker(in);
		GXParameterPacker packer;
		
		if (DEBUG) System.out.println("Reading Header...");
		int packetType		= unpacker.readInt();
		int cantPackets		= unpacker.readInt();
		byte[][] packets	= new byte[cantPackets][];

		// Type 0 is answered with the single byte 1 before any packet is read, so it works as a
		// ping.
		if (packetType == 0)
		{
			return new byte[] {1};
		}

		if (DEBUG) System.out.println("PacketType: " + packetType);

		for (int i=0; i<cantPackets; i++)
		{
			packets[i] = unpacker.readByteArray();
		}				

		// The handle is read from packets[0] for every type except 0, so those requests need at
		// least one packet.
		int handle = (new GXParameterUnpacker(packets[0])).readInt();
		if (DEBUG) System.out.println("Handle: " + handle);

			HandleData handleData = getHandleData(handle);
			// -1 passes without a registered entry, which is what type 4 sends before it has a
			// handle. Any other unregistered value raises StatefulException.
			if (handle != -1 && handleData == null)
			{
				throw new StatefulException("Invalid handle: " + handle);
		}

		int procedureHandle;
		String className;
		String dataSource;
		RemoteDataStoreProviderSkel provider;
		int providerHandle;
		String user, nameSpace;
		boolean autoDisconnect;
		IRemoteProcedureWrapper proc;
		int cursorIdx;
		
		switch (packetType)
		{
			case 1:
				procedureHandle = (new GXParameterUnpacker(packets[1])).readInt();
				if (DEBUG) System.out.println("ProcedureHandle: " + procedureHandle);

				// -1 asks to create the procedure named in packets[2] under a new random id. Any
				// other value looks up an existing procedure of this handle.
				if (procedureHandle == -1)
				{
					// Se esta creando un nuevo procedimiento.
					className = new String(packets[2]);
					proc = appServer.getRemoteProcedure(className, handle);
					synchronized (_LOCK_Handles)
					{
						procedureHandle = getNewRandomHandle(handleData.procedures);
						handleData.addRemoteProcedure(procedureHandle, proc);
					}
					if (DEBUG) System.out.println("New ProcedureHandle: " + procedureHandle + " [" + className + "]");
				}
				else
				{
					proc = handleData.getRemoteProcedure(procedureHandle);
				}
				// Reply layout: the procedure handle, new or given, followed by the bytes the
				// procedure returns for the input in packets[3].
				packer = new GXParameterPacker();
				packer.writeInt(procedureHandle);
				packer.writeByte(proc.execute_r(packets[3]));
				return packer.toByteArray();

			case 2:
				if (DEBUG) System.out.println("ServerDateTime");
				packer = new GXParameterPacker();
				dataSource = new String(packets[1]);
				packer.writeLong(appServer.getServerDateTime(handle, dataSource));
				return packer.toByteArray();

			case 3:
				packer = new GXParameterPacker();
				dataSource = new String(packets[1]);
				user = nativeStateless.getUser();
				if (DEBUG) System.out.println("DBUser:" + user);
				// The user reported by the native layer wins, and the application server's
				// database user for the data source is the fallback.
				if (user != null)
				{
					packer.writeByte(user.getBytes());				
				}
				else
				{
					packer.writeByte(appServer.getDBUser(handle, dataSource).getBytes());				
				}
				return packer.toByteArray();

			case 4:
				packer		= new GXParameterPacker();
				nameSpace	= new String(packets[1]);
				
				// Si viene en un array de byte 0x00 es false.
				autoDisconnect = (packets[2][0] != 0);

				synchronized (_LOCK_Handles)
				{
					// getNewHandle upper-cases a non-null user before the app server allocates the
					// handle. The new handle gets an empty HandleData so later procedure and
					// provider calls can find it.
					handle = getNewHandle(nameSpace, nativeStateless.getIPAddress(), nativeStateless.getUser(), autoDisconnect);
					handles.put(new Integer(handle), new HandleData(handle));
				}

				if (DEBUG) System.out.println("GetNewHandle: " + handle + " -> autoDisconnect: " + autoDisconnect);
				packer.writeInt(handle);
				return packer.toByteArray();

			case 5:
				providerHandle = (new GXParameterUnpacker(packets[1])).readInt();
				provider = handleData.getProvider(providerHandle);
				packer = new GXParameterPacker();
				packer.writeInt(providerHandle);
				packer.writeByte(provider.execute(packets[2]));
				return packer.toByteArray();

			case 6:
			// Types 6 and 7 parse the same way: packets[1] selects the provider and packets[2] the
			// cursor index. Type 6 returns the provider's next-row bytes unwrapped, and type 7
			// closes the cursor.
			case 7:
				providerHandle = (new GXParameterUnpacker(packets[1])).readInt();
				provider = handleData.getProvider(providerHandle);
				cursorIdx = (new GXParameterUnpacker(packets[2])).readInt();
				if (packetType == 6)
				{
					if (DEBUG) System.out.println("DataStoreProvider NEXT - handle: " + providerHandle);
					return provider.readNext(cursorIdx);
				}
				else
				{
					if (DEBUG) System.out.println("DataStoreProvider CLOSE - handle: " + providerHandle);
					provider.close(cursorIdx);
					return SUCCEEDED;
				}

			case 8:
				dataSource = new String(packets[1]);
				if (DEBUG) System.out.println("Commit dataSource: " + dataSource);
				appServer.commit(handle, dataSource);
				return SUCCEEDED;

			case 9:
				dataSource = new String(packets[1]);
				if (DEBUG) System.out.println("Rollback dataSource: " + dataSource);
				appServer.rollback(handle, dataSource);
				return SUCCEEDED;

			case 10:
				if (DEBUG) System.out.println("KeepAlive");
				appServer.keepAlive(handle);
				return SUCCEEDED;
			
			case 11:
				if (DEBUG) System.out.println("Disconnect");

				synchronized (_LOCK_Handles)
				{
					// Dropping the entry forgets this handle's procedures and providers. Doing it
					// under the lock keeps it from interleaving with id allocation.
					handles.remove(new Integer(handle));
					appServer.disconnect(handle);
				}				

				return SUCCEEDED;
			case 12:
				if (DEBUG) System.out.println("SetLocaleInfo");
				appServer.setLocaleInfo(handle, packets[1]);
				return SUCCEEDED;
			case 13:
				if (DEBUG) System.out.println("SetProperties");
				appServer.setProperties(handle, packets[1]);
				return SUCCEEDED;
			case 14:
				if (DEBUG) System.out.println("GetProperties");
				// Properties come back as the app server's raw bytes, not wrapped by a packer.
				return appServer.getProperties(handle);
			case 15:
				if (DEBUG) System.out.println("GetProperty");
				packer = new GXParameterPacker();
				packer.writeByte(appServer.getProperty(handle, new String(packets[1])).getBytes());
				return packer.toByteArray();

			case 16:
				procedureHandle = (new GXParameterUnpacker(packets[1])).readInt();
				if (DEBUG) System.out.println("ReleaseProcedure handle: " + procedureHandle);
				// Releases the procedure before forgetting it; an unknown id is simply ignored.
				handleData.removeProcedure(procedureHandle);
				return SUCCEEDED;

			case 17:
				providerHandle = (new GXParameterUnpacker(packets[1])).readInt();
				if (DEBUG) System.out.println("Release dataStoreProvider handle: " + providerHandle);
				// Unlike procedures, providers are only removed from the table, with no release
				// call.
				handleData.removeProvider(providerHandle);
				return SUCCEEDED;

			case 18:
				className = new String(packets[1]);
				provider	 = appServer.getDataStoreProvider(className, handle);
				synchronized (_LOCK_Handles)
				{
					// Ids are unique only within this handle's providers table, so the same int
					// may also be in use under another handle.
					providerHandle = getNewRandomHandle(handleData.providers);
					handleData.addProvider(providerHandle, provider);
				}
				if (DEBUG) System.out.println("DataStoreProvider handle:" + providerHandle + " [" + className + "]");
				packer = new GXParameterPacker();
				packer.writeInt(providerHandle);
				return packer.toByteArray();

			// Unknown types are logged and answered with null rather than an exception.
			default:
				System.err.println("PacketType desconocido: " + packetType);
				return null;
		}
	}

	public void start()
	{		
		appServer = new GXApplicationServer((byte) 9);
		GXApplicationServer.init(location);
	}

	private int getNewHandle(String nameSpace, String ip, String user, boolean autoDisconnect) {
		if (user != null)
			user = GXutil.upper(user);
		return appServer.getNewHandle(nameSpace, 10, ip, autoDisconnect, user);
	}

	private HandleData getHandleData(int handle)
	{
		return (HandleData)handles.get(new Integer(handle));
	}

	/**
	 * Per-connection registry of procedures and providers keyed by Integer id. Its tables are
	 * passed directly to getNewRandomHandle.
	 */
	private class HandleData
	{
		private int handle;
		protected Hashtable procedures;
		protected Hashtable providers;

		public HandleData(int handle) 
		{
			this.handle		= handle;
			this.procedures	= new Hashtable();
			this.providers	= new Hashtable();
		}

		public void addProvider(int providerHandle, RemoteDataStoreProviderSkel provider) 
		{
			providers.put(new Integer(providerHandle), provider);
		}

		public void addRemoteProcedure(int procedureHandle, IRemoteProcedureWrapper procedure) 
		{
			procedures.put(new Integer(procedureHandle), procedure);
		}

		public int getHandle() 
		{
			return handle;
		}

		public RemoteDataStoreProviderSkel getProvider(int providerHandle) 
		{
			return (RemoteDataStoreProviderSkel)providers.get(new Integer(providerHandle));
		}

		public IRemoteProcedureWrapper getRemoteProcedure(int procedureHandle) 
		{
			return (IRemoteProcedureWrapper)procedures.get(new Integer(procedureHandle));
		}

		public void removeProcedure(int procedureHandle) 
		{
			IRemoteProcedureWrapper procedure = getRemoteProcedure(procedureHandle);
			if (procedure != null)
				procedure.release();
			procedures.remove(new Integer(procedureHandle));
		}

		public void removeProvider(int providerHandle) 
		{
			providers.remove(new Integer(providerHandle));
		}

	}

	/**
	 * Draws random ints until one is absent from assigned, so any int value, negatives included,
	 * can come back. The id is not reserved here, so callers hold _LOCK_Handles until they have
	 * put it into the same table.
	 */
	public int getNewRandomHandle(Hashtable assigned) {
		int newHandle;
		do {
			newHandle = PRNG.nextInt();
		} while (assigned.containsKey(new Integer(newHandle)));
		return newHandle;
	}

	/** Devuelve información con estadisticas del ORB */
	public String getStats()
	{
		return "<h3>ORB: StatefulApplicationServer</h3>";
	}

	/**
	 * A single byte -1 is the reply for every type that returns no data.
	 */
	private static final byte[] SUCCEEDED = new byte[] {-1};
	/**
	 * Set to true, so every processCommand step prints a trace to System.out.
	 */
	private static final boolean DEBUG = true;
}
