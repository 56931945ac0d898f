/*
 * Serves the same binary command protocol over raw TCP sockets from a standalone process. main
 * parses the port and debug flags, init loads a fixed relative server.cfg and builds a stateful or
 * stateless application server, and startServer accepts connections forever. Each connection gets
 * its own TCPRequest thread. That thread reads a 4-byte little-endian length and then the body,
 * replies with the same -1 or -2 packed format, and closes the socket. The reply carries no length
 * prefix, so closing the socket ends it. If init fails, the error is stored and every request gets
 * it back.
 */
package com.genexus.distributed;

import com.genexus.ApplicationServer;
import com.genexus.ConfigFileFinder;
import com.genexus.GXParameterPacker;
import com.genexus.PrivateUtilities;
import com.genexus.ServerPreferences;
import com.genexus.db.Namespace;
import com.genexus.distributed.stateful.server.StatefulApplicationServer;
import com.genexus.distributed.stateless.server.IServletApplicationServer;
import com.genexus.distributed.stateless.server.IStatelessNativeFunctions;
import com.genexus.distributed.stateless.server.StatelessApplicationServer;
import com.genexus.util.IniFile;

import java.io.BufferedOutputStream;
import java.io.IOException;

public final class TCPAppServer
{
	private static IServletApplicationServer appServer = null;
	private static int timesServed = 0;
	private static boolean DEBUG = false;
	private static String configurationFile = null; 
	private static Throwable initializationError = null; 
	private static int remotePort = -1;
	private static boolean hasRemoteAdmin = false;
	/**
	 * Parsed from the first argument. The same port is used for every accepted connection.
	 */
	private static int port;
		
	public static synchronized void setRemotePort(int iRemotePort)
	{
		remotePort = iRemotePort;
		hasRemoteAdmin = true;
	}
	public static boolean hasRemoteAdmin()
	{
		return hasRemoteAdmin;
	}
	public static int getRemotePort()
	{
		return remotePort;
	}

    /**
     * Arguments look like "8080 /debug /gui". "/gui" is honoured only directly after "/debug", and
     * a port that is not a number is caught and printed.
     */
    public static void main(String[] args)
    {    
	    try
	    {
		   	System.err.println("TCPAppServer");
			if (args.length == 0)
			{
				System.err.println();
				System.err.println("USE: TCPAppServer port [/debug [/gui]] ");
				return;
			}
			port = Integer.parseInt(args[0]);
			if (args.length > 1 && args[1].equalsIgnoreCase("/debug"))
			{
				DEBUG = true;
				if (args.length > 2 && args[2].equalsIgnoreCase("/gui"))
				{
					// Both output streams are wrapped around System.out, so error output also ends
					// up on the original standard output.
					System.setOut(com.genexus.distributed.stateless.SunRuntimeLog.getLoggerStream(System.out,true));
					System.setErr(com.genexus.distributed.stateless.SunRuntimeLog.getLoggerStream(System.out,false));
				}
			}				
			System.err.println("TCPAppServer listening on port " + port);

			// init never throws, so the listener starts even after a configuration failure and
			// reports that failure per request.
			TCPAppServer server = new TCPAppServer();
			server.init();
			server.startServer();	
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
    }

    public void init()
    {    
	    try
	    {
			// No lookup is done here: the name is always the default, resolved against the working
			// directory.
			configurationFile = "server.cfg";	// default			

			boolean isStateful = false, remoteAdmin = false, isNameServer; int remotePort = 1999;
			String location, NAME_HOST;
	
			try
			{
				ServerPreferences.setFileName(configurationFile);			
				ServerPreferences props = new ServerPreferences(ConfigFileFinder.getConfigFile(null, configurationFile, null));
				                                           	
				ApplicationServer.setServerPreferences(props);			
				isNameServer = props.getIsNameServer();
				location = props.getLocation();
				NAME_HOST = props.getNAME_HOST();
				remoteAdmin = props.getRemoteAdminEnabled();
				remotePort = props.getRemoteAdminPort();
				Namespace.createNamespaces(new IniFile(configurationFile));
				// protocol 10 is HTTP stateful, 9 is HTTP stateless
				if (props.getServerProtocol() != 10 && props.getServerProtocol() != 9)
					throw new InternalError("Not HttpStatelessEnabled nor HtppStatefulEnabled are checked in configuration file: " + configurationFile);
				isStateful = (props.getServerProtocol() == 10); 
			}
			catch(Exception e)
			{ 
				// The InternalError raised here reaches the outer catch, which overwrites
				// initializationError with it. Requests therefore report whether the file existed,
				// not the underlying exception.
				if (new java.io.File(configurationFile).isFile())
					throw new InternalError("Invalid Server configuration file: " + configurationFile);
				else
					throw new InternalError("Server configuration file not found: " + configurationFile);
			}
		
			if (isStateful)
			{
				appServer = new StatefulApplicationServer(location, NAME_HOST, isNameServer);
				if (remoteAdmin)
				{
					ServerAdmin admin = new ServerAdmin(remotePort );
					if (configurationFile != null)
						ConfigFileFinder.setConfigFilePrepend(configurationFile);
					admin.setApplicationServerContext((StatefulApplicationServer) appServer);
					setRemotePort(remotePort);
					new Thread(admin).start();
				}
			}
			else
				appServer = new StatelessApplicationServer(location, NAME_HOST, isNameServer);
		}
		catch(Throwable exc)
		{
			exc.printStackTrace();
			initializationError=exc;
		}
    }

    /**
     * Blocks forever accepting connections. It returns only when opening the socket or accept
     * throws an IOException, which ends the loop.
     */
    public void startServer()
    {
		try
		{
    		java.net.ServerSocket serv = new java.net.ServerSocket(port);
    		for(;;)
    		{
    			java.net.Socket soc = serv.accept();
		    	new TCPRequest(this, soc).start();
    		}
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Returns InetAddress.toString(), in the form "hostname/literal-IP" with the hostname possibly
     * empty, or "TCPConnection" if anything throws. It is used for thread names and for getUser.
     */
    public static String safeInetAddressName(java.net.Socket socket)
    {
    	try
    	{
    		return socket.getInetAddress().toString();
    	}
    	catch(Throwable e)
    	{
    		return "TCPConnection";
    	}
    }
    
    /**
     * Same exact-length chunked read as the servlet version. A negative length throws an
     * IOException and an early end of stream throws an EOFException.
     */
    private static byte[] readRequestBytes(java.io.InputStream in, int length) throws IOException
    {
    	if (length < 0)
    		throw new IOException("Invalid request length: " + length);
    	java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream(Math.min(length, 8192));
    	byte[] chunk = new byte[8192];
    	int remaining = length;
    	while (remaining > 0)
    	{
    		int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
    		if (n == -1)
    			throw new java.io.EOFException();
    		buffer.write(chunk, 0, n);
    		remaining -= n;
    	}
    	return buffer.toByteArray();
    }

    static class TCPRequest extends Thread
    {
    	java.net.Socket socket;
    	private final TCPAppServer tcpAppServer;
    	
    	public TCPRequest(TCPAppServer tcpAppServer, java.net.Socket socket)
    	{
    		// Thread names take a per-connection counter value, incremented as each connection is
    		// accepted.
    		super("TCPRequest [" + safeInetAddressName(socket) + " | " + timesServed++ + "]");
    		this.tcpAppServer = tcpAppServer;
    		this.socket=socket;
    	}
    	
		public void run()
		{
        	if (DEBUG)
			{
				System.out.println("---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)");
				System.out.println("");
				System.out.println("New request from host: " + safeInetAddressName(socket));
			}
			GXParameterPacker result = new GXParameterPacker();
			try
			{
			    // A timeout of 0 means reads block for as long as the client stays silent.
			    socket.setSoTimeout(0);

				// request length comes as a little-endian 4-byte prefix
				java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(socket.getInputStream()));
				int length = 0;
				// Assembles the length from four bytes, least significant first. For example, the
				// bytes 0x10 0x27 0x00 0x00 give 16 + 0x27<<8 = 10000. A last byte of 0x80 or more
				// makes the length negative, so readRequestBytes throws and the client gets a -2
				// reply.
				for(int i=0;i<4;i++)
					length |= in.readUnsignedByte()<<(i*8);
				byte[] bytes = readRequestBytes(in, length);
				// The init error is checked only after the body is read, so the input is fully
				// consumed before replying.
				if (initializationError != null)
					throw initializationError;

				// TCPNativeFunctions is an inner class, so it needs the outer instance kept by
				// this thread.
				byte[] commandResult = appServer.processCommand(tcpAppServer.new TCPNativeFunctions(socket), bytes);
				
				result.writeInt(-1); 
				result.writeByte(commandResult);
			}
			catch(Throwable e)
			{
				if (DEBUG)
				{
					System.err.println("ERROR: " + e);
					System.err.println(PrivateUtilities.getStackTraceAsString(e));
				}
				result.writeInt(-2);
				String msg = e.getMessage();
				if(msg==null) msg = e.toString();
				result.writeByte(msg.getBytes());
				result.writeByte(PrivateUtilities.getStackTraceAsString(e).getBytes());
			}
			 
			if (DEBUG)
				System.out.println("End of request...");
				
			// The try-with-resources closes the socket even when writing the reply fails.
			try (java.net.Socket s = socket)
			{
				BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
				out.write(result.toByteArray());
				out.flush();
				socket.close();
			}
			catch(java.io.IOException e)
			{
				e.printStackTrace();
			}
		}
	}
    
   	/**
   	 * Gives the command layer the caller's identity from the socket. getUser returns the address
   	 * text, since there is no login, and getIPAddress returns the literal IP or "Unknown".
   	 */
   	class TCPNativeFunctions implements IStatelessNativeFunctions
	{
		java.net.Socket socket;
		public TCPNativeFunctions(java.net.Socket socket)
		{
			this.socket = socket;
		}
		public String getUser()
		{
			return safeInetAddressName(socket);
		}
		public String getIPAddress()
		{
			try
			{
				return socket.getInetAddress().getHostAddress();
			}
			catch(Exception e)
			{
				return "Unknown";
			}
		}
	}
}
