/*
 * Resolves the application server's CORBA object through the CORBA naming service. It initializes
 * an ORB, narrows the initial NameService reference to a NamingContext, resolves a one-component
 * name built from the address, and narrows the result to ICorbaApplicationServerSolis.
 */
package com.genexus.distributed.corba.client;

import com.genexus.Application;
import com.genexus.distributed.ApplicationServerConnectException;
import com.genexus.distributed.corba.interfaces.ICorbaApplicationServerSolis;
import com.genexus.distributed.corba.interfaces.ICorbaApplicationServerSolisHelper;
import com.genexus.platform.NativeFunctions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UserException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

class CosNamingBind implements INameService
{
	/**
	 * Holds a failure raised inside the Runnable, which cannot throw this checked exception
	 * itself; bind rethrows it after the task returns.
	 */
	protected ApplicationServerConnectException ex;
	protected String _address;
 

	protected ICorbaApplicationServerSolis appServer;
 
 	public ICorbaApplicationServerSolis bind(String address)
 		throws ApplicationServerConnectException
 	{
 		_address = address;
 		// Reset so that a failure from an earlier bind on this instance is not thrown again.
 		ex = null;

 		NativeFunctions.getInstance().executeWithPermissions(new Runnable() { 
 	 		public void run() 
 	 		{
 	 			try{
 	 		
 	 				ORB orb;
 	 				// Inside an applet the ORB is initialized from the applet, otherwise with no
 	 				// arguments; both use Application's ORB properties.
 	 				if( Application.getApplet() != null)
 	 					orb = ORB.init(Application.getApplet(), Application.getORBProperties());
 	 				else
 	 					orb = ORB.init((String[])null, Application.getORBProperties());

 	 				org.omg.CORBA.Object obj = orb.resolve_initial_references("NameService");
 	 				
 	 				NamingContext nc = NamingContextHelper.narrow(obj);
 	 				
 	 				// For address "Host1" the id is "host1/GXApplicationServerSolis" with kind
 	 				// "appserver".
 	 				NameComponent comp = new NameComponent(_address.toLowerCase() + "/GXApplicationServerSolis", "appserver");
 	 				NameComponent[] path = new NameComponent[1];
 	 				path[0]= comp;
 	 				
					org.omg.CORBA.Object sobj = nc.resolve(path);
					appServer = ICorbaApplicationServerSolisHelper.narrow(sobj);
 	 		
 	 			}
 	 			catch(UserException e)
 	 			{
 	 				// Naming errors such as an unbound name arrive as UserException; both kinds
 	 				// become ApplicationServerConnectException with a prefix naming the kind.
 	 				ex = new ApplicationServerConnectException("UserException " + e.getMessage());
 	 			}
 	 			catch(SystemException e)
 	 			{
 	 				ex = new ApplicationServerConnectException("SystemException " + e.getMessage());
 	 			}
 	 		}	
 	 	}, 6); 
 	 	
 	 	if( ex != null )
 	 		throw ex;
 	 	return appServer;
 		
 		
 	}
}
