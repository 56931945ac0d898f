package com.genexus.distributed;

/**
 * A procedure that runs on the application server: its packed parameters in, its packed results
 * out.
 */
public interface IRemoteProcedureWrapper
{
	byte[] execute_r(byte[] parms);
	void release();
}
