/*
 * Serves remote application-server commands over HTTP. init runs once: it finds and loads the
 * server configuration, publishes it, creates namespaces and builds either a stateful or a
 * stateless application server. If that fails, init records the failure rather than throwing it,
 * and every later POST answers with that error. doPost reads the whole binary body and passes it
 * to the application server. It packs the reply as an int status followed by byte blocks: -1 and
 * the result on success, or -2, the message and the stack trace on failure. doGet renders an HTML
 * status page. All state is static, so every instance of the servlet shares it.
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

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ServletAppServer extends HttpServlet
{
	/**
	 * Stays null until init builds a server. It also stays null when init fails before that point,
	 * which is why doPost checks initializationError first.
	 */
	private static IServletApplicationServer appServer = null;
	/**
	 * Incremented on each POST. It is shown only on the debug status page.
	 */
	private static int timesServed = 0;
	private static boolean DEBUG = false;
	private static String configurationFile = null; 
	/**
	 * Holds the first failure seen by init. While it is set, every POST replies with status -2 and
	 * never reaches appServer.
	 */
	private static Throwable initializationError = null; 
	/**
	 * These keep -1 and false unless setRemotePort runs, which happens only for a stateful server
	 * with remote admin enabled.
	 */
	private static int remotePort = -1;
	private static boolean hasRemoteAdmin = false;
		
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

    public void init(ServletConfig config)
    {    
	    try
	    {
			// The file is resolved in this order: the "configurationFile" init parameter, then
			// WEB-INF/classes/server.cfg under the context's real path if that file exists, then
			// the relative name "server.cfg".
			configurationFile = config.getInitParameter("configurationFile");
			if (configurationFile == null)
			{
				try 
				{
					// a packed web archive has no real path
					String testDir = config.getServletContext().getRealPath("/");
					if (testDir != null)
					{
						if (!testDir.endsWith(java.io.File.separator))
							testDir += java.io.File.separator;

						testDir += "WEB-INF" + java.io.File.separator + "classes" + java.io.File.separator + "server.cfg";
						if (new java.io.File(testDir).isFile())
							configurationFile = testDir;
					}
				}
				finally
				{
					// The finally block makes sure a default name is set even when getRealPath
					// throws. The exception still propagates to the outer catch, which records it.
					if (configurationFile == null)
						configurationFile = "server.cfg";	// default			
				}
			}
		
			String debug = config.getInitParameter("debug");
			// Only the value "true", in any case and after trimming, turns on debug output. Any
			// other value, or a missing parameter, leaves it off.
			DEBUG = debug != null &&  debug.trim().equalsIgnoreCase("True");
			if (DEBUG)
				System.out.println("CFG File: " + configurationFile);
				
			// This local remotePort shadows the static field. Its starting value of 1999 is always
			// replaced from the configuration before use.
			boolean isStateful = false, remoteAdmin = false, isNameServer; int remotePort = 1999;
			String location, NAME_HOST;
	
			try
			{
				ServerPreferences.setFileName(configurationFile);			
				ServerPreferences props = new ServerPreferences(ConfigFileFinder.getConfigFile(null, configurationFile, null));
  			                                      	
  				// The preferences are published before namespaces and the application server are
  				// built.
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
				// Every configuration error becomes an InternalError that says whether the file
				// exists. The original exception is stored first, so the outer catch at 132 keeps
				// it as the reported cause.
				e.printStackTrace();
				initializationError = e;
				if (new java.io.File(configurationFile).isFile())
					throw new InternalError("Invalid Server configuration file: " + configurationFile);
				else
					throw new InternalError("Server configuration file not found: " + configurationFile);
			}
		
			// Remote administration only applies to a stateful server. The admin runs on its own
			// thread, listening on the configured port.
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
			// An error already recorded by the inner catch is kept, so the status page shows the
			// real cause rather than the InternalError wrapper.
			if(initializationError==null)
				initializationError=exc;
		}
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
    	   throws IOException, ServletException
    {
        response.setContentType("text/html");
        PrintWriter out = new PrintWriter( response.getWriter() );
        out.println("<html>");
        out.println("<head>");
        out.println("<title>ServletAppServer</title>");
        out.println("</head>");
        out.println("<body bgcolor=white>");
        out.println("<table border=\"0\">");
        out.println("<tr>");
        out.println("<td>");
        out.println("</td>");
        out.println("<td>");
        out.println("<h1>ServletAppServer status servlet</h1>");
        out.println("</td>");
        out.println("</tr>");
        out.println("</table>");
        
		// The absolute path is printed, so a relative default such as "server.cfg" shows where it
		// was resolved against the working directory.
		if (configurationFile != null)
			out.println("<br><br><td><h4>Configuration File: " + new java.io.File(configurationFile).getAbsolutePath() + " </h4></td>");
		
        if (appServer != null)
        {
    	    out.println(appServer.getStats());
        }
        
		if (initializationError != null)
		{
			out.println("<h3>ApplicationServer could not be initialized</h3>");
			out.println("Reason: <h5>");
			String reason = PrivateUtilities.getStackTraceAsString(initializationError);
			// Each carriage return is replaced with "<br>" while line feeds stay. For example,
			// "a\r\nb" becomes "a<br>\nb".
			while (reason.indexOf('\r')!= -1)
				reason = reason.substring(0, reason.indexOf('\r')) + "<br>" +  reason.substring(reason.indexOf('\r') + 1);
			out.println(reason);
			out.println("</h5><br>");

		}
        
        if (DEBUG)
        {
	        // Header names and values come from the client, so they go through escapeHtml before
	        // being written.
	        out.println("<h2>ServletAppServer has server " + timesServed + " requests.</h2>");

			out.println("<table border=\"0\" width=\"100%\">");

			Enumeration names = request.getHeaderNames();
			while (names.hasMoreElements())
			{
				String name = (String) names.nextElement();
				out.println("<tr>");
 				out.println("  <th align=\"right\">" + escapeHtml(name) + ":</th>");
				out.println("  <td>" + escapeHtml(request.getHeader(name)) + "</td>");
				out.println("</tr>");
			}
			out.println("</table>");
		}
        
        out.println("</body>");
        out.println("</html>");
    }

    // Escapes client-supplied text before writing it into the status page
    private static String escapeHtml(String text)
    {
		if (text == null)
			return null;
		// Each special character is replaced independently. For example, `a<"b"` becomes
		// `a&lt;&quot;b&quot;`, and a null header value ends up printed as "null" by the
		// concatenation.
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
    }
    
    /**
     * Reads exactly length bytes in chunks of up to 8192. A negative length, such as the -1
     * returned when the content length is unknown, throws an IOException. A stream that ends early
     * throws an EOFException. For example, length 20000 with full reads takes 8192, 8192 and then
     * 3616 bytes.
     */
    private static byte[] readRequestBytes(java.io.InputStream in, int length) throws IOException
    {
		if (length < 0)
			throw new IOException("Invalid request length: " + length);
		// The initial capacity is capped, so a large declared length does not allocate up front.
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

    public void doPost(HttpServletRequest request, HttpServletResponse response)
	    throws IOException, ServletException
	{
		timesServed++; 
		
		if (DEBUG)
		{
			System.out.println("---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)---)");
			System.out.println("");
			System.out.println("Iniciando pedido de:");
			System.out.println("Host: " + request.getRemoteHost() + " - User: " + request.getRemoteUser());
		}
					
		// The reply is binary and must not be cached.
		response.setContentType("application/octet-stream");
		response.setHeader("pragma","no-cache");
		response.setDateHeader("Expires", 0);
				
		// The body is read outside the try, so a read failure reaches the container instead of
		// producing a -2 reply.
		byte[] bytes = readRequestBytes(request.getInputStream(), request.getContentLength());
		GXParameterPacker result = new GXParameterPacker();
		try
		{
			if (initializationError != null)
				throw initializationError;
			byte[] commandResult = appServer.processCommand(new ServletNativeFunctions(request), bytes);
			// The -1 status tells the client that a result block follows.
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
			// If the message is null, the exception's toString is used instead. The message and
			// stack trace are encoded with the platform default charset.
			String msg = e.getMessage();
			if(msg==null) msg = e.toString();
			result.writeByte(msg.getBytes());
			result.writeByte(PrivateUtilities.getStackTraceAsString(e).getBytes());
		}
	 
		if (DEBUG)
		{
			System.out.println("Fin del pedido...");
			System.out.println("");
			System.out.println("");
		}
		
		byte[] b= result.toByteArray();
		// Content-Length is set from the fully packed reply before anything is written.
		response.setContentLength(b.length);
		response.getOutputStream().write(b);
		response.getOutputStream().flush();
	}
    
   	/**
   	 * Gives the command layer the caller's identity from this request. The user is the servlet's
   	 * remote user, which is null when the request is not authenticated, and the address is the
   	 * client IP.
   	 */
   	class ServletNativeFunctions implements IStatelessNativeFunctions
	{
		private HttpServletRequest request;
		public ServletNativeFunctions(HttpServletRequest request)
		{
			this.request = request;
		}
		public String getUser()
		{
			return request.getRemoteUser();
		}
		public String getIPAddress()
		{
			return request.getRemoteAddr();
		}
	}
   }
