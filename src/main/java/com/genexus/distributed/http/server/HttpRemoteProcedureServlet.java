package com.genexus.distributed.http.server;

import com.genexus.db.Namespace;
import com.genexus.distributed.GXApplicationServer;
import com.genexus.webpanels.HttpContextWeb;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The start of HTTP remote procedures in a servlet container: a call to .../servlet/<procedure
 * class> runs that procedure through HttpRemoteProcedureServer, on a handle of the first namespace
 * of the server's settings (ServletAppServer reads them when the container starts).
 */
public class HttpRemoteProcedureServlet extends HttpServlet
{
	private GXApplicationServer appServer = new GXApplicationServer((byte) 9);

	protected void service(HttpServletRequest request, HttpServletResponse response)
	{
		// Only the first namespace is used. With none, nextElement throws NoSuchElementException.
		String nameSpace = (String) Namespace.getNamespaceList().nextElement();
		int handle = appServer.getNewHandle(nameSpace, 9, request.getRemoteAddr(), false);
		try
		{
			HttpRemoteProcedureServer server = new HttpRemoteProcedureServer(new HttpContextWeb(request, response), getClass());
			// The path info minus its leading slash is the procedure class name, e.g. "/myproc"
			// gives "myproc".
			server.setHandler(appServer.getRemoteProcedure(request.getPathInfo().substring(1), handle));
			server.webExecute();
		}
		finally
		{
			// Disconnect runs in finally, so the handle is freed even when the procedure or path
			// lookup fails.
			appServer.disconnect(handle);
		}
	}
}
