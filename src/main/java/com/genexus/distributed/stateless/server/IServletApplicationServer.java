package com.genexus.distributed.stateless.server;

/**
 * An application server that answers the packed requests a TCP or HTTP front end hands it.
 */
public interface IServletApplicationServer
{
	/**
	 * The request and the reply are packed bytes; the native functions tell the server who sent
	 * the request.
	 */
	byte[] processCommand(IStatelessNativeFunctions nativeStateless, byte[] request) throws Exception;
	String getStats();
}
