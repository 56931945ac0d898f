/*
 * Alternative INameService that looks up the application server through JNDI, using a fixed
 * service URL, object name, URL package prefix and login settings.
 */
package com.genexus.distributed.corba.client;

import com.genexus.distributed.ApplicationServerConnectException;
import com.genexus.distributed.corba.interfaces.ICorbaApplicationServerSolis;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

class JNDIBind implements INameService
{
	public ICorbaApplicationServerSolis bind(String address)
		throws ApplicationServerConnectException
	{
		String serviceURL = "sess_iiop://localhost:2481:test"; 
		String objectName = "/test/GXApplicationServerSolis";
		
  		// JNDI URL package prefix
    	String factoryURL = "oracle.aurora.jndi";
		// The environment sets the URL package prefixes that resolve the sess_iiop scheme, plus
		// principal, credentials and authentication mode.
		Hashtable env = new Hashtable();
   		env.put(Context.URL_PKG_PREFIXES, factoryURL);
		env.put(Context.SECURITY_PRINCIPAL,"example_user"); 
		env.put(Context.SECURITY_CREDENTIALS,"PASSWORD_PLACEHOLDER");
		env.put(Context.SECURITY_AUTHENTICATION,"Login");

 
		// Create an initial context in order to look up the application server
		Context ctx;
		try{
			ctx = new InitialContext(env);
     		// The lookup name is the service URL followed directly by the object name, and the
     		// result is cast without a check.
     		Object lookupObject = ctx.lookup(serviceURL + objectName);
     		return (ICorbaApplicationServerSolis)lookupObject;
		}
		catch(NamingException e)
		{
			// Only NamingException is converted, with its message prefixed by the exception kind.
			throw new ApplicationServerConnectException("NamingException " + e.getMessage());
		}
 		
 	
 	}
}
