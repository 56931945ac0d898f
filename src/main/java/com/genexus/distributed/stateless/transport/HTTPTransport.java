/*
 * HTTP transport that packs the packet type, payload count and each payload into one body. It
 * POSTs that body to the servlet path under the server URL and returns the response body bytes.
 * Any failure, including a status of 300 or above, goes to ErrorManager, whose answer decides
 * whether the same body is posted again.
 */
package com.genexus.distributed.stateless.transport;

import HTTPClient.NVPair;
import HTTPClient.URI;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.GXParameterPacker;
import com.genexus.PrivateUtilities;
import com.genexus.internet.HttpClient;

import java.io.IOException;

public class HTTPTransport implements ITransport
{

	private String serverURL;
	private String serverPath;
	private HttpClient conn;
	
	public HTTPTransport(String serverHost) throws Exception
	{
		serverURL = serverHost + "/com.genexus.distributed.ServletAppServer";      
		
		URI uri = new URI(serverURL);
		// Each POST targets only the path part of this URL.
		serverPath = uri.getPath();
		conn = new HttpClient();
		conn.setURL( uri.toExternalForm());
		conn.setTimeout( 0);
		conn.setTcpNoDelay( true);

		if (ApplicationContext.getInstance().isMsgsToUI())
		{
			HttpClient.setPasswordPrompter();
		}
	}

	private static final NVPair[] REQUEST_HEADERS = {
		new NVPair("Cache-Control", "no-cache"),
		new NVPair("Pragma", "no-cache")
	};


    /**
     * Synchronized because every call fills and executes the same shared HttpClient, adding body
     * and headers before executing.
     */
    public synchronized byte[] send(int packetType, byte[][]  packetData )
    {       
	    int handle=-1;
	    ErrorManager errorManager=null;
	    byte[] out=null;

	    GXParameterPacker packer = new GXParameterPacker();

	    packer.writeInt(packetType);
	    packer.writeInt(packetData.length);

	    for (int i=0; i<packetData.length; i++){
		    packer.writeByte(packetData[i]);
	    }
		
	    byte[] header = packer.toByteArray();

	    boolean success;
	    do
	    {
		    success=true;
		    try
		    {
		    	// Body and headers are added inside the loop, so each retry sends them again.
		    	conn.addBytes( header);

			    for ( int i = 0; i < HTTPTransport.REQUEST_HEADERS.length; i++ )
				{
				    conn.addHeader( HTTPTransport.REQUEST_HEADERS[i].getName(), HTTPTransport.REQUEST_HEADERS[i].getValue());
				}


		    	conn.execute("POST", serverPath);

			    out = PrivateUtilities.readToByteArray(conn.getInputStream());
			    
				// The status is checked after the body is read. Throwing here routes HTTP errors
				// through the same catch block as network errors.
				if ( conn.getStatusCode() >= 300 )
					throw new IOException( conn.getReasonLine());

		    }
		    catch (Exception e)
		    {
			    //try to register errors using ErrorManager instance. Should not throw any error.
			    if (errorManager==null)
				    errorManager = ApplicationContext.getInstance().getErrorManager();
			    else
			    	errorManager.reset();

			    // The handle is -1 because no handle is tied to the transport. A return of 1 means
			    // retry.
			    success = errorManager.runtimeError(handle, e, "runtimeappsrv", getClass().toString(), 2)!=1;
		    }
	    } while (!success);

        return out;
    }
    
}
