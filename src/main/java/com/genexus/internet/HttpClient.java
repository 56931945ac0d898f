package com.genexus.internet;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;
import HTTPClient.URI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * An HTTP client over the HTTPClient package. Each execute sends the body and the headers added
 * since the last one to its path, taken relative to the URL; a failure to reach the server is kept
 * as the error code and description.
 */
public class HttpClient
{
	private HTTPConnection connection;
	private URI baseURI;
	private ByteArrayOutputStream body = new ByteArrayOutputStream();
	private Vector headers = new Vector();
	private HTTPResponse response;
	private int errCode;
	/**
	 * Starts empty rather than null, so getReasonLine and getInputStream have text before any
	 * failure.
	 */
	private String errDescription = "";

	public void setURL(String url)
	{
		try
		{
			baseURI = new URI(url);
			connection = new HTTPConnection(baseURI);
		}
		catch (Exception e)
		{
			// A URL that fails to parse is kept as error 1, and the previous connection stays in
			// use. On the first call that connection is null.
			errCode = 1;
			errDescription = e.getMessage();
		}
	}

	/** In seconds; 0 waits for ever. */
	public void setTimeout(int timeout)
	{
		// HTTPClient takes milliseconds: 30 seconds becomes 30000.
		connection.setTimeout(timeout * 1000);
	}

	/** The HTTPClient package opens its sockets with no options to set: Nagle stays as it is. */
	public void setTcpNoDelay(boolean noDelay)
	{
	}

	/** Lets the HTTPClient package ask the user for a name and password when a server wants them. */
	public static void setPasswordPrompter()
	{
		HTTPConnection.setDefaultAllowUserInteraction(true);
	}

	public void addBytes(byte[] data)
	{
		body.write(data, 0, data.length);
	}

	public void addHeader(String name, String value)
	{
		headers.addElement(new NVPair(name, value));
	}

	public void execute(String method, String path)
	{
		// Headers and body are taken and cleared before sending, so a failed request does not
		// carry them into the next one.
		NVPair[] requestHeaders = new NVPair[headers.size()];
		headers.copyInto(requestHeaders);
		byte[] data = body.toByteArray();
		body.reset();
		headers.removeAllElements();
		response = null;
		// The error state is reset here, so it reports only this execute.
		errCode = 0;
		errDescription = "";
		try
		{
			response = connection.ExtensionMethod(method, new URI(baseURI, path).getPathAndQuery(), data, requestHeaders);
			// Asking for the status waits for the reply's headers. A failure to reach the server
			// is therefore caught here, not in a later getter.
			response.getStatusCode();
		}
		catch (Exception e)
		{
			// Clearing the response makes the getters report the error: status 0, and the
			// description as reason line.
			response = null;
			errCode = 1;
			errDescription = e.toString();
		}
	}

	public InputStream getInputStream() throws IOException
	{
		if (response == null)
			throw new IOException(errDescription);
		try
		{
			// getData reads the whole body into memory before the stream is returned.
			return new ByteArrayInputStream(response.getData());
		}
		catch (HTTPClient.ModuleException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	public int getStatusCode()
	{
		try
		{
			// 0 when there is no response or its status cannot be read.
			return response == null ? 0 : response.getStatusCode();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public String getReasonLine()
	{
		try
		{
			return response == null ? errDescription : response.getReasonLine();
		}
		catch (Exception e)
		{
			return e.getMessage();
		}
	}

	public int getErrCode()
	{
		return errCode;
	}

	public String getErrDescription()
	{
		return errDescription;
	}
}
