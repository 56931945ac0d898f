package com.genexus.distributed;

import com.genexus.IApplicationServerContext;

/**
 * An application server that ApplicationServer.startServers creates and starts.
 */
public interface IStartableApplicationServer
{
	void setContext(IApplicationServerContext context);
	void start() throws Exception;
	void stop();
}
