/*
 * Server side of the stateless protocol. processCommand decodes a request made of an int packet
 * type, an int count and that many byte arrays. Handshake type 0 is answered at once. For other
 * types it rebuilds the client's HandleInfo from the first array, opens a fresh handle in that
 * namespace, and applies the handle's properties and locale. It then runs a procedure (type 1),
 * reads the server time (2), reads the database user (3) or streams a read-only cursor (5). Each
 * served type disconnects its handle before returning or throwing, so nothing survives between
 * requests. The constructor calls start, which creates appServer before any command is processed.
 */
package com.genexus.distributed.stateless.server;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.db.ForEachCursor;
import com.genexus.db.RemoteDataStoreProviderSkel;
import com.genexus.db.UpdateCursor;
import com.genexus.distributed.GXApplicationServer;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.stateless.StatelessException;
import com.genexus.distributed.stateless.client.HandleInfo;

public class StatelessApplicationServer implements IServletApplicationServer
{
  private static final boolean DEBUG = true;

  private GXApplicationServer appServer;
  private boolean  isNameServer ;
  private String location,nameHost;
   
  public StatelessApplicationServer(String location,String nameHost, boolean isNS) 
  {
  	this.location=location;
  	isNameServer=isNS;
  	this.nameHost=nameHost;
  	System.out.println("Location: " + location);
  	System.out.println("Host: " + nameHost);
  	System.out.println("isNameServer: " + isNS);
  	start();
  }

	public byte[] processCommand(IStatelessNativeFunctions nativeStateless, byte[] request) throws Exception
	{
		GXParameterUnpacker unpacker = new GXParameterUnpacker(request);
		System.out.println("Reading Header...");
		int packetType = unpacker.readInt();
		int cantPackets = unpacker.readInt();
		byte[][] packets = new byte[cantPackets][];
		
		// Answers with 2, the value the client's handshake checks for, before any payload is read.
		if (packetType==0)
			return new byte[]{2};
			
		System.out.println("PacketType: " + packetType);
		
		for (int i = 0; i < cantPackets; i++)
			packets[i]= unpacker.readByteArray();
		
		// For every type other than 0, the client puts its serialized HandleInfo first.
		HandleInfo info = new HandleInfo(packets[0]);
		String nameSpace = info.getNameSpace();
		
		int handle = getNewHandle(nameSpace,false);

		System.out.println("NameSpace: " + nameSpace + " - handle: " + handle);
		if (info.getProperties()!=null) appServer.setProperties(handle, info.getProperties());
		if (info.getLocaleInfo()!=null) appServer.setLocaleInfo(handle, info.getLocaleInfo());
		GXParameterPacker packer;
		String dataSource;
		
		switch (packetType)
		{
			case 1 :
				String className = new String(packets[1]);
				System.out.println("Procedure: " + className);
				
				IRemoteProcedureWrapper proc = appServer.getRemoteProcedure(className, handle);
				
				byte[] executeResult;
				
				try
				{
					// packets[2] holds the packed parameters. The finally block releases the
					// procedure and disconnects even when execution throws, and the exception then
					// propagates to the caller.
					executeResult = proc.execute_r( packets[2]);
				}
				finally
				{
					proc.release();
					appServer.disconnect(handle);
				}
				return executeResult;

			case 2 :
				System.out.println("ServerDateTime");
				packer = new GXParameterPacker();
				dataSource = new String(packets[1]);
				packer.writeLong(appServer.getServerDateTime(handle, dataSource));
				appServer.disconnect(handle);
				return packer.toByteArray();
				
			case 3 :
				packer = new GXParameterPacker();
				dataSource = new String(packets[1]);

				String user = nativeStateless.getUser();
				System.out.println("DBUser:" + user);
				// A user supplied by the native functions takes precedence over the data source's
				// database user.
				if (user!=null)
				{
					packer.writeByte(user.getBytes());
				}
				else
					packer.writeByte(appServer.getDBUser(handle, dataSource).getBytes());
				appServer.disconnect(handle);
				return packer.toByteArray();

			case 5 :
				className = new String(packets[1]);
				System.out.println("DataStoreProvider: " + className);
				
				unpacker = new GXParameterUnpacker(packets[2]);
				// The first short of the parameter block indexes the helper's cursor array.
				int cursorIdx = unpacker.readShort();
								
				RemoteDataStoreProviderSkel provider = appServer.getDataStoreProvider(className, handle);

				byte[] results;

				packer = new GXParameterPacker();

				// Update cursors and current-of cursors are rejected with a StatelessException
				// after disconnecting; the current-of case also closes the cursor first.
				if (provider.getHelper().getCursors()[cursorIdx] instanceof UpdateCursor)
				{
					appServer.disconnect(handle);
					throw new  StatelessException("For eachs with UpdateCursors are not allowed in Stateless connections!"); 
				}
				ForEachCursor cursor = (ForEachCursor) provider.getHelper().getCursors()[cursorIdx];
				if (cursor.isCurrentOf())
				{
					provider.close( cursorIdx);
					appServer.disconnect(handle);
					throw new StatelessException("For eachs with CurrentOf are not allowed in Stateless connections!"); 
				}

				try
				{
					// The reply is the execute result followed by each row from readNext, stopping
					// at an empty array. Two rows, for example, give three packed entries.
					packer.writeByte(provider.execute( packets[2]));

					while (true)
					{
						results = provider.readNext( cursorIdx);
						if (results.length==0)
							break;
						packer.writeByte(results);
					}
				}
				finally
				{
					provider.close(cursorIdx);

					appServer.disconnect(handle);
				}

				return packer.toByteArray();

			default :
				// Unknown types are logged and fall through to return null, leaving the handle
				// open.
				System.err.println("PacketType desconocido: " + packetType);
		}
		return null;
 	}

	public void start()
	{
		appServer = new GXApplicationServer((byte) 9);
		GXApplicationServer.init(location);
	}

	public int getNewHandle(String nameSpace, boolean autoDisconnect)
	{
		String ip = "";
		// The 9 matches the byte passed to the GXApplicationServer constructor in start.
		return appServer.getNewHandle(nameSpace, 9, ip, autoDisconnect);
	}

  public String getStats(){
    return "<h3>ORB: StatelessApplicationServer</h3>";
  }

}
