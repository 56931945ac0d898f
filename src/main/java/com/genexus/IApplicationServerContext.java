/*
 * Passed by startServers to each server and to ServerAdmin, to stop or restart.
 */
package com.genexus;

public interface IApplicationServerContext
{
	void stopServer();
	void restartServer();
}
