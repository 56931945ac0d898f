/*
 * Client-side handle to a named remote procedure that picks its call path from the first letter of
 * the part of the name after its last dot. For "t" names a remote procedure object is fetched at
 * construction and each execute_r goes through it. "n" names also fetch that object but execute
 * through the server's getRemoteProcedureExecute, and any other name executes only through the
 * server. release frees the fetched object for "t" and "n" names.
 */
package com.genexus.distributed.visibroker.client;

import com.genexus.ApplicationContext;
import com.genexus.ErrorManager;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException;
import com.genexus.distributed.visibroker.interfaces.ICorbaApplicationServerSolis;
import com.genexus.distributed.visibroker.interfaces.IGXRemoteCorba;

import org.omg.CORBA.SystemException;

public class GXCorbaRemoteProcedureWrapper implements com.genexus.distributed.IRemoteProcedureWrapper
{
	private IGXRemoteCorba procedure;
	private int handle;
	private ICorbaApplicationServerSolis appServer;
	private String name;
	/**
	 * Server application exceptions and CORBA system failures from the lookup propagate, so
	 * CorbaApplicationClient's retry loop deals with them.
	 */
	public GXCorbaRemoteProcedureWrapper(ICorbaApplicationServerSolis appServer, String name,int handle) throws com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException
	{
		// For "pkg.sub.tOrder" the last dot gives nameAux "tOrder"; a name with no dot is used
		// whole, and one ending in a dot leaves an empty part on which substring(0,1) throws
		// StringIndexOutOfBoundsException.
		int index = name.lastIndexOf(".");
		String nameAux = name;
		if (index != -1)
		{
			nameAux = name.substring(index + 1);
		}

		// names whose simple part starts with "t" or "n" get a remote procedure object
		if ( (nameAux.substring(0,1).equals("t") ) || (nameAux.substring(0,1).equals("n")) )
		{
			procedure = appServer.getRemoteProcedure(name,handle);
		}
		this.appServer = appServer;
		this.name = name;
		this.handle = handle;
	}
	/**
	 * Runs the procedure with serialized parameters and returns serialized output; null after a
	 * reported server application exception or a system failure that was not retried.
	 */
	public byte[] execute_r(byte[] parms)
	{
		ErrorManager em = null;
		byte[] out = null;
		boolean retry;
		do
		{
			retry = false;
			try
			{

				int index = name.lastIndexOf(".");
				String nameAux = name;
				if (index != -1)
				{
					nameAux = name.substring(index + 1);
				}
				// Only "t" names use the stored object; "n" names fetched one in the constructor
				// yet execute here through the server by name.
				if(nameAux.substring(0,1).equals("t"))
				{
					out = procedure.execute(parms);
				}
				else
				{
					out = appServer.getRemoteProcedureExecute(name,handle,parms);
				}
			}
			catch(org.omg.CORBA.SystemException ex)
			{
				if (em == null)
					em = ApplicationContext.getInstance().getErrorManager();
				retry = em.runtimeError(handle,ex,"runtimeappsrv",getClass()+".execute",2) == 1;
			}
			catch(com.genexus.distributed.visibroker.interfaces.GXCorbaApplicationServerException applicationServerException)
			{
				// User Exception
				ApplicationContext.getInstance().getErrorManager().runtimeError(
					handle,
					applicationServerException,
					"runtimeappsrv",
					getClass()+".getRemoteProcedure("+name+")",
					0);
			}
		}
		while (retry);
		return out;
	}
	public void release()
	{
		int index = name.lastIndexOf(".");
		String nameAux = name;
		if (index != -1)
		{
			nameAux = name.substring(index + 1);
		}
		// "t" and "n" names hold a remote object to release; failures during release are ignored.
		if(nameAux.substring(0,1).equals("t") || nameAux.substring(0,1).equals("n"))
		{
			try
			{
				procedure.release();
			}
			catch(Exception ex)
			{

			}
		}
	}
}
