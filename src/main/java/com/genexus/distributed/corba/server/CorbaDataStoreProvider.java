/*
 * Adapts a RemoteDataStoreProviderSkel to the CORBA provider interface. execute, readNext and
 * close pass their arguments straight to the supplier. Each turns a GXRuntimeException into a
 * GXCorbaApplicationServerException carrying the supplier's message, and cursor ids are whatever
 * the supplier hands out.
 */
package com.genexus.distributed.corba.server;

import com.genexus.GXRuntimeException;
import com.genexus.db.RemoteDataStoreProviderSkel;
import com.genexus.distributed.corba.interfaces.GXCorbaApplicationServerException;

public class CorbaDataStoreProvider
	extends com.genexus.distributed.corba.interfaces._ICorbaDataStoreProviderImplBase
{

	RemoteDataStoreProviderSkel supplier;
	public CorbaDataStoreProvider(RemoteDataStoreProviderSkel supplier) 
	{
		this.supplier = supplier;	
	}

	public byte[] execute(byte[] args) throws GXCorbaApplicationServerException
	{
		try
		{		
			return this.supplier.execute(args);
		}
		catch(GXRuntimeException gxe)
		{
			throw new GXCorbaApplicationServerException("Server object error: \n "+gxe.getMessage());
		}
	}

	public byte[] readNext(int cursor) throws GXCorbaApplicationServerException
	{
		try
		{		
			return this.supplier.readNext(cursor);
		}
		catch(GXRuntimeException gxe)
		{
			throw new GXCorbaApplicationServerException("Server object error: \n "+gxe.getMessage());

		}		
	}

	public void close(int cursor) throws GXCorbaApplicationServerException
	{
		try
		{
			this.supplier.close(cursor);
		}
		catch(GXRuntimeException gxe)
		{
			throw new GXCorbaApplicationServerException("Server object error: \n "+gxe.getMessage());
		}		
		
	}
	public void release() 
	{
		  // Delegates to the CORBA base class _release; the supplier itself is not closed here.
		  _release();
	}
}
