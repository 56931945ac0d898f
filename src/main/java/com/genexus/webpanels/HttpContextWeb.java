/*
 * Adapts a servlet request and response to HttpContext. setStream picks where output goes:
 * straight to the response, or into a memory buffer when setBuffered(true) came first. flushStream
 * then copies that buffer out with an exact Content-Length. Headers should be set before the first
 * direct write or flush commits the response.
 */
package com.genexus.webpanels;

import com.genexus.GXRuntimeException;
import com.genexus.internet.HttpContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The HttpContext of a call that a servlet container hands over.
 */
public class HttpContextWeb extends HttpContext
{
	private HttpServletRequest request;
	private HttpServletResponse response;
	private boolean buffered;
	private OutputStream out;

	public HttpContextWeb(HttpServletRequest request, HttpServletResponse response)
	{
		this.request = request;
		this.response = response;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	public String getRequestMethod()
	{
		return request.getMethod();
	}

	public void setBuffered(boolean buffered)
	{
		this.buffered = buffered;
	}

	public void setHeader(String name, String value)
	{
		response.setHeader(name, value);
	}

	public void setDateHeader(String name, long date)
	{
		response.setDateHeader(name, date);
	}

	public void setContentType(String type)
	{
		response.setContentType(type);
	}

	public void setStream()
	{
		try
		{
			// The choice is fixed here, and flushStream casts out according to buffered, so
			// buffered must keep the same value until then.
			out = buffered ? new ByteArrayOutputStream() : response.getOutputStream();
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public void writeBytes(byte[] bytes) throws IOException
	{
		out.write(bytes);
	}

	public void writeText(String text)
	{
		try
		{
			// Encodes with the response's character encoding, so a content type with a charset
			// should be set before text is written.
			writeBytes(text.getBytes(response.getCharacterEncoding()));
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public void flushStream() throws IOException
	{
		if (buffered)
		{
			ByteArrayOutputStream buffer = (ByteArrayOutputStream) out;
			// With 1200 bytes buffered, Content-Length is 1200. The reset lets later writes start
			// empty.
			response.setContentLength(buffer.size());
			buffer.writeTo(response.getOutputStream());
			buffer.reset();
		}
		response.flushBuffer();
	}

	public void closeOutputStream() throws IOException
	{
		flushStream();
		// flushStream runs first, so buffered bytes reach the response before its stream is
		// closed.
		response.getOutputStream().close();
	}

	public void sendError(int status)
	{
		try
		{
			response.sendError(status);
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}
}
