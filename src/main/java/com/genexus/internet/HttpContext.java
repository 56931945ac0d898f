package com.genexus.internet;

/**
 * The request and response of a web object's call, as the web object sees them.
 */
public abstract class HttpContext
{
	/** The output is written as it is: it is never compressed here. */
	public void setCompression(boolean compression)
	{
	}

	/**
	 * The HTTP method of the request, such as GET or POST.
	 */
	public abstract String getRequestMethod();

	/** Buffered output is sent, with its length, by flushStream. */
	public abstract void setBuffered(boolean buffered);

	public abstract void setHeader(String name, String value);

	public abstract void setDateHeader(String name, long date);

	public abstract void setContentType(String type);

	/** The output is the response's byte stream. */
	public abstract void setStream();

	public abstract void writeBytes(byte[] bytes) throws java.io.IOException;

	public abstract void writeText(String text);

	public abstract void flushStream() throws java.io.IOException;

	public abstract void closeOutputStream() throws java.io.IOException;

	/**
	 * Sends this HTTP status, such as 404, in place of the normal output.
	 */
	public abstract void sendError(int status);
}
