/*
 * Reads a byte array back in the big-endian layout GXParameterPacker writes, one value per call.
 * Values must be read in the order they were written, and any read failure is rethrown unchecked.
 */
package com.genexus;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads what GXParameterPacker wrote, in the same order.
 */
public class GXParameterUnpacker
{
	private ByteArrayInputStream bytes;
	private DataInputStream in;

	public GXParameterUnpacker(byte[] data)
	{
		bytes = new ByteArrayInputStream(data);
		in = new DataInputStream(bytes);
	}

	public int readInt()
	{
		try
		{
			return in.readInt();
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public short readShort()
	{
		try
		{
			return in.readShort();
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public long readLong()
	{
		try
		{
			return in.readLong();
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public byte[] readByteArray()
	{
		try
		{
			int length = in.readInt();
			// The packer writes -1 as the length of a null array.
			if (length == -1)
				return null;
			byte[] value = new byte[length];
			// Data that ends before length bytes makes readFully throw EOFException, which is
			// rethrown as GXRuntimeException.
			in.readFully(value);
			return value;
		}
		catch (IOException e)
		{
			throw new GXRuntimeException(e);
		}
	}

	public String readString()
	{
		byte[] value = readByteArray();
		return value == null ? null : new String(value, java.nio.charset.StandardCharsets.UTF_8);
	}

	public boolean eof()
	{
		// Returns true once every byte has been read.
		return bytes.available() == 0;
	}
}
