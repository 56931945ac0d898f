/*
 * TCP transport that opens a new socket for each attempt. It writes a four-byte length prefix
 * followed by the packed request, reads the reply until the server closes the stream, and always
 * closes the socket. Failures go to ErrorManager, which decides whether to try again.
 */
package com.genexus.distributed.stateless.transport;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.GXParameterPacker;
import com.genexus.PrivateUtilities;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

public class TCPTransport implements ITransport
{

	private String host;
	private int port;

	/**
	 * Keeps only the text after the first colon, so "x:server" becomes "server"; the port comes
	 * from the argument.
	 */
	public TCPTransport(String host, int port) throws Exception
	{
		if (host.indexOf(':') != -1)
			host = host.substring(host.indexOf(':') + 1);
		this.host = host;
		this.port = port;
	}

	/**
	 * "server:8001" gives host "server" and port 8001. With no colon this throws
	 * IllegalArgumentException; a non-numeric port throws NumberFormatException.
	 */
	public TCPTransport(String host) throws Exception
	{
		int index = host.indexOf(':');
		if (index == -1)
			throw new IllegalArgumentException("No port specified for TCPTransport. Host:" + host);
		this.host = host.substring(0, index);
		this.port = Integer.parseInt(host.substring(index + 1));
	}

	public byte[] send(int packetType, byte[][] packetData)
	{
		int handle = -1;
		ErrorManager errorManager = null;
		byte[] out = null;

		GXParameterPacker packer = new GXParameterPacker();

		packer.writeInt(packetType);
		packer.writeInt(packetData.length);

		for (int i = 0; i < packetData.length; i++)
		{
			packer.writeByte(packetData[i]);
		}

		// The body layout is the same as HTTPTransport's and matches what processCommand parses.
		byte[] bytesToSend = packer.toByteArray();

		boolean success;
		do
		{
			success = true;

			Socket socket = null;
			try
			{
				socket = new Socket(host, port);
				// A timeout of 0 makes reads block with no limit.
				socket.setSoTimeout(0);
				BufferedOutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());

				// Write the length of the data as four bytes, least
				// significant byte first.
				int length = bytesToSend.length;
				// Little-endian: a length of 300 (0x12C) is written as 0x2C, 0x01, 0x00, 0x00.
				for (int i = 0; i < 4; i++)
				{
					outputStream.write(length & 0xff);
					length = length >> 8;
				}
				// Send the data itself.
				outputStream.write(bytesToSend);
				outputStream.flush();

				// Reads until end of stream, so the reply ends when the server closes its side.
				out = PrivateUtilities.readToByteArray(socket.getInputStream());

			}
			catch (Exception e)
			{
				//try to register errors using ErrorManager instance. Should not throw any error.
				if (errorManager == null)
					errorManager =
						ApplicationContext
							.getInstance()
							.getErrorManager();
				else
					errorManager.reset();

				// A return of 1 repeats the whole exchange on a new socket.
				success =
					errorManager.runtimeError(
						handle,
						e,
						"runtimeappsrv",
						getClass().toString(),
						2)
						!= 1;
			}
			finally
			{
				// Runs on success and failure alike; an error while closing is ignored.
				if (socket != null)
				{
					try
					{
						socket.close();
					}
					catch (IOException ioex)
					{
					}
				}
			}
		}
		while (!success);

		return out;
	}

}
