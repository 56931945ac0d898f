/*
 * Servlet-side endpoint for the HTTP transport. webExecute reads the whole POST body, passes it to
 * the wrapper given to setHandler, and writes the returned bytes back uncompressed as
 * application/octet-stream with caching disabled. Any exception is printed and answered with
 * status 500, and other methods get a plain-text reply.
 */
package com.genexus.distributed.http.server;

import com.genexus.PrivateUtilities;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.internet.HttpContext;
import com.genexus.webpanels.GXWebObjectBase;
import com.genexus.webpanels.HttpContextWeb;

import java.io.IOException;

public class HttpRemoteProcedureServer extends GXWebObjectBase
{
	private IRemoteProcedureWrapper procedure;

	public HttpRemoteProcedureServer(HttpContext context, Class calling)
	{
		super(context, calling);
		// Compression is off so the client reads exactly the bytes execute_r produced.
		httpContext.setCompression(false);

	}


	public void setHandler(IRemoteProcedureWrapper procedure)
	{
		// Must be set before a POST arrives; with a null procedure the call below throws and the
		// request ends as a 500.
		this.procedure = procedure ;
	}

	public void webExecute()
	{
		if 	(httpContext.getRequestMethod().equals("POST"))
		{
			httpContext.setBuffered(true);
			httpContext.setHeader("pragma","no-cache");
			httpContext.setContentType("application/octet-stream");
			httpContext.setDateHeader("Expires",0);
			httpContext.setStream();
			try
			{	

				// The cast requires an HttpContextWeb; a ClassCastException is caught below and
				// answered with 500.
				byte[] in = PrivateUtilities.readToByteArray(((HttpContextWeb)httpContext).getRequest().getInputStream());
				byte[] out = procedure.execute_r(in);
				httpContext.writeBytes(out);
				httpContext.flushStream();
			}
			catch(Exception e)
			{
				System.out.println("E "+ PrivateUtilities.getStackTraceAsString(e));

				httpContext.sendError(500);
			}

		}
		else
		{
			httpContext.setContentType("text/plain");
			httpContext.setStream();
			httpContext.writeText("I don't understand GET");
			try
			{
				httpContext.closeOutputStream();
			}
			catch(IOException io)
			{ }
		}
	}



}
