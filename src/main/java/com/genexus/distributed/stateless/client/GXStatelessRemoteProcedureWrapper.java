package com.genexus.distributed.stateless.client;

import com.genexus.ApplicationContext;
import com.genexus.GXParameterUnpacker;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.stateless.transport.ITransport;

/**
 * Runs a procedure on a stateless server: every call is one request (packet 1) that carries the
 * handle information, the class name and the packed parameters.
 */
public class GXStatelessRemoteProcedureWrapper implements IRemoteProcedureWrapper
{
	private String name;
	private ITransport transport;
	private HandleInfo handleInfo;

	public GXStatelessRemoteProcedureWrapper(String name, ITransport transport, HandleInfo handleInfo)
	{
		this.name = name;
		this.transport = transport;
		this.handleInfo = handleInfo;
	}

	public byte[] execute_r(byte[] parms)
	{
		// The server reads packet 1 as handle information, then class name, then parameters, so
		// this order must stay. The reply's result is returned as it is, or null.
		return call(transport, 1, new byte[][] { handleInfo.getBytes(), name.getBytes(), parms });
	}

	/**
	 * Nothing is held between calls, so there is nothing to free.
	 */
	public void release()
	{
	}

	/**
	 * Sends a request and returns the result of its reply. A server error is reported to the
	 * error manager, and the request is sent again while it answers retry; otherwise the result
	 * is null, as it is when the transport has reported that the server could not be reached.
	 */
	public static byte[] call(ITransport transport, int packetType, byte[][] packets)
	{
		while (true)
		{
			// A null reply means the server was not reached; it is returned at once, with no retry
			// and no error report.
			byte[] reply = transport.send(packetType, packets);
			if (reply == null)
				return null;
			GXParameterUnpacker unpacker = new GXParameterUnpacker(reply);
			// A status of -1 is followed by the result. Any other status is followed by the
			// message and then the stack trace.
			if (unpacker.readInt() == -1)
				return unpacker.readByteArray();
			String messageException = new String(unpacker.readByteArray());
			String stackTrace = new String(unpacker.readByteArray());
			// Only an answer of 1 sends the same packets again. Any other answer gives up with
			// null.
			if (ApplicationContext.getInstance().getErrorManager().runtimeError(-1, new Throwable(messageException), "runtimeappsrv", stackTrace, 1) != 1)
				return null;
		}
	}
}
