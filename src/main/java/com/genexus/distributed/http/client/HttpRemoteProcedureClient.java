/*
 * Client side of remote procedure calls over HTTP. execute_r POSTs the serialized parameters to
 * url, resolved against the backend URL from the context preferences, and returns the response
 * body. Client error codes and HTTP status 300 or above are raised as IOException and reported to
 * the ErrorManager, which may ask to resend the whole request.
 */
package com.genexus.distributed.http.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.ModelContext;
import com.genexus.PrivateUtilities;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.internet.HttpClient;

import java.io.IOException;

public class HttpRemoteProcedureClient implements IRemoteProcedureWrapper
{
	ModelContext context;
	String host="localhost";
	String url="";
	String baseURL = "/servlet/";
	int port=80;
	HttpClient client;
	int handle;
	public HttpRemoteProcedureClient(ModelContext context, int remoteHandle, String url)
	{
		this.context = context;
		this.url = url;
		handle = remoteHandle;
		client = new HttpClient();
		// Set once per instance; every execute_r call and retry reuses this client.
		client.setURL(context.getPreferences().getHTTP_BACKEND_URL());
	}	
	public byte[] execute_r(byte[] parms)
	{
		// Returned as is when the first attempt fails before any body is read and no retry is
		// chosen.
		byte[] out= new byte[0];
		ErrorManager errorManager = null;
		// success == true ends the loop. It stays false only when runtimeError returns 1, and then
		// the whole request is sent again.
		boolean success;
		do
		{	
			success = true;
			try
			{				
				client.addBytes( parms);
				client.execute("POST", url);
				if (client.getErrCode() > 0)
					throw new IOException(client.getErrDescription());
				// The body is read before the status check, so on a reply of 300 or above that is
				// not retried, execute_r returns that reply's body.
				out = PrivateUtilities.readToByteArray(client.getInputStream());
				if (client.getStatusCode()>=300)
					throw new IOException(client.getReasonLine());
			}
			catch(IOException io)
			{
				if (errorManager == null)
				{
					errorManager= ApplicationContext.getInstance().getErrorManager();					
				}
				else
				{
					errorManager.reset();
				}
				// 2 asks abort/retry; a result of 1 means retry
				success = (errorManager.runtimeError(handle, io, "runtimeappsrv" ,this.getClass()+"/http", 2)!=1);
			}
		}
		while(!success);
		return out;
	}
	public void release()
	{
	}
}
