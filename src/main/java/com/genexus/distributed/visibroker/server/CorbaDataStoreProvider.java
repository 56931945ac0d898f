/*
 * Exposes a RemoteDataStoreProviderSkel as a CORBA servant. execute, readNext and close forward
 * their byte-array or cursor arguments to it and rethrow GXRuntimeException as
 * GXCorbaApplicationServerException, while release() removes this servant from its POA.
 */
package com.genexus.distributed.visibroker.server;

import com.genexus.GXRuntimeException;
import com.genexus.db.RemoteDataStoreProviderSkel;
import com.genexus.distributed.ApplicationServerLog;
import com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException;
import com.genexus.distributed.visibroker.interfaces.ICorbaDataStoreProviderPOA;

public class CorbaDataStoreProvider  extends	ICorbaDataStoreProviderPOA
{
	/**
	 * Set once by the constructor; every remote operation forwards to it.
	 */
	RemoteDataStoreProviderSkel supplier;
	
	public CorbaDataStoreProvider(RemoteDataStoreProviderSkel ds)
	{
		supplier = ds;
	}
		
	public byte[] execute(byte[] parms) throws	GXCorbaApplicationServerException
	{
		try
		{
			return supplier.execute(parms);
		}
		catch(GXRuntimeException e)
		{
			throw new GXCorbaApplicationServerException("Server object error: \n " + e.getMessage());
		}

	}
	
	public byte[] readNext(int cursor) throws	GXCorbaApplicationServerException
	{
		try
		{
			return supplier.readNext(cursor);
		}
		catch(GXRuntimeException e)
		{
			throw new GXCorbaApplicationServerException("Server object error: \n " + e.getMessage());
		}
	}
	
	public void close(int cursor) throws	GXCorbaApplicationServerException
	{
		try
		{
			supplier.close(cursor);
		}
		catch(GXRuntimeException e)
		{
			throw new GXCorbaApplicationServerException("Server object error: \n " + e.getMessage());
		}

	}


	    /**
	     * Deactivates this servant under its own object id so its POA stops dispatching calls to
	     * it. Any failure is only printed to standard error and never reaches the caller.
	     */
	    public void release()
	    {
	        ApplicationServerLog.printLog("release : " + this);
	        try
	        {
	            _default_POA().deactivate_object(_object_id());
	        }
	        catch(Exception e)
	        {
	            System.err.println("Error releasing " + this + " - " + e.getMessage());
	        }
	    }
	
}
