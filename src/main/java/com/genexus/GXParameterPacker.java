package com.genexus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packs the parameters and results that travel between the clients and the application server.
 * Numbers are big-endian; a byte array is its length (-1 for null) followed by its bytes, and a
 * string is the byte array of its UTF-8 form. GXParameterUnpacker reads the same layout.
 */
public class GXParameterPacker
{
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(bytes);

	public void writeInt(int value)
	{
		try
		{
			out.writeInt(value);
		}
		catch (IOException e)
		{
			// Unchecked, so callers need not declare it. A ByteArrayOutputStream does not fail on
			// write.
			throw new GXRuntimeException(e);
		}
	}

	public void writeShort(int value)
	{
		try
		{
			out.writeShort(value);
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public void writeLong(long value)
	{
		try
		{
			out.writeLong(value);
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public void writeByte(byte[] value)
	{
		try
		{
			if (value == null)
				out.writeInt(-1);
			else
			{
				out.writeInt(value.length);
				out.write(value);
			}
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public void writeString(String value)
	{
		// The length counts bytes, not characters: "ab" writes 00 00 00 02 61 62, and "é" takes
		// two bytes.
		writeByte(value == null ? null : value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public void reset()
	{
		// Keeps the buffer for the next message. Arrays already returned by toByteArray are copies
		// and stay as they were.
		bytes.reset();
	}

	public byte[] toByteArray()
	{
		return bytes.toByteArray();
	}
}
