/*
 * Runs one client's remote procedure as a CORBA servant bound to that client's handle, and can
 * later deactivate itself from its POA.
 */
package com.genexus.distributed.visibroker.server;

import com.genexus.db.ServerConnectionManager;
import com.genexus.db.UserInformation;
import com.genexus.distributed.ApplicationServerLog;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.visibroker.interfaces.IGXRemoteCorbaPOA;

public final class GXCorbaRemoteProcedure extends IGXRemoteCorbaPOA
{
	private IRemoteProcedureWrapper procedure;
	private int handle;

	public GXCorbaRemoteProcedure(IRemoteProcedureWrapper procedure, int handle)
	{
		this.procedure = procedure;
		this.handle = handle;
	}

	public byte[] execute(byte[] parms)
	{
		// Auto-disconnect for the handle is switched off while the procedure runs. The previous
		// flag is restored in finally, even when execute_r throws.
		UserInformation ui = ServerConnectionManager.getInstance().getUserInformation(handle);
		boolean autoDisconnect = ui.getAutodisconnect();
		ui.setAutoDisconnect(false);
		try
		{
			return procedure.execute_r(parms);
		}
		finally
		{
			ui.setAutoDisconnect(autoDisconnect);
		}
	}


    /**
     * Removes this servant from its POA by its own object id. Errors are printed to standard
     * error, not thrown.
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
