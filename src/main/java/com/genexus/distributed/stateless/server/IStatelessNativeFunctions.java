package com.genexus.distributed.stateless.server;

/**
 * What the front end knows of the caller of a request.
 */
public interface IStatelessNativeFunctions
{
	/**
	 * Both describe the caller of the request being processed, as the front end saw it.
	 */
	String getUser();
	String getIPAddress();
}
