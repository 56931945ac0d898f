package com.genexus.distributed.stateless.transport;

/**
 * Carries one request to the application server and brings back its reply.
 */
public interface ITransport
{
	/**
	 * A null reply means the server could not be reached; call then returns null without retrying.
	 */
	byte[] send(int packetType, byte[][] packetData);
}
