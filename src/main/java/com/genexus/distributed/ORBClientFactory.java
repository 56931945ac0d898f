/*
 * Creates and caches one IORBClient per combination of name host and address, using the key
 * nameHost + '.' + address. The remoteCalls code selects an implementation class name, or
 * getBestORB chooses one from the runtime environment. The class is then loaded by reflection,
 * built with its (String, String) constructor, given the timeout and stored. The static orbClass
 * keeps the most recently chosen class, and getORBName() reports it. disconnectORBs disconnects
 * every cached client and empties the cache.
 */
package com.genexus.distributed;

import com.genexus.Application;
import com.genexus.ApplicationContext;
import com.genexus.PrivateUtilities;
import com.genexus.db.Namespace;
import com.genexus.platform.NativeFunctions;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ORBClientFactory
{

	private static String				corbaClass 	= "com.genexus.distributed.corba.client.CorbaApplicationClient";
	private static String				rmiClass 	= "com.genexus.distributed.rmi.client.RmiApplicationClient";
	private static String				dcomClass 	= "com.genexus.distributed.dcom.client.DComApplicationClient";
	private static String				ejbClass 	= "com.genexus.distributed.ejb.client.EJBApplicationClient";

	private static String				wlrmiClass 	= "com.genexus.distributed.wlrmi.client.RmiApplicationClient";
	private static String				wlejbClass 	= "com.genexus.distributed.wlejb.client.EJBApplicationClient";
	private static String				vbrokerClass= "com.genexus.distributed.visibroker.client.CorbaApplicationClient";

	private static String				statelessClass= "com.genexus.distributed.stateless.client.StatelessApplicationClient";
	private static String				statefulClass= "com.genexus.distributed.stateful.client.StatefulApplicationClient";

	/**
	 * Empty until the first client is created, so getORBName() returns "JDBC" before that.
	 */
	private static String				orbClass 	= "";
	/**
	 * Keys join host and address with a dot. For example, host "srv" with address "1099" gives
	 * "srv.1099".
	 */
	private static Hashtable			clients = new Hashtable();
	static Object						lock = new Object();

	public static IORBClient retrieveORBClient(Namespace namespace, String location)
	{
		// Only looks in the cache and never connects; returns null if getORBClient has not yet
		// created this client.
		return (IORBClient) clients.get(namespace.nameHost + '.' + location);
	}

	public static IORBClient getORBClient(Namespace namespace, String location) throws ApplicationServerConnectException
	{
		return getORBClient(namespace.nameHost, namespace.remoteCalls, location, namespace.timeout);
	}


	/**
	 * The lookup and the creation both happen while the class monitor is held, so two callers
	 * can't build the same client twice.
	 */
	public static synchronized IORBClient getORBClient(String nameHost, int remoteCalls, String address, int timeout)		throws ApplicationServerConnectException
	{
		IORBClient ret = (IORBClient) clients.get(nameHost + '.' + address);
		if (ret == null)
		{
			synchronized(lock)
			{
				Application.loginLDAP();
				boolean success;
				// Codes without a case, such as 0 or 5, fall to getBestORB.
				switch (remoteCalls)
				{
					case 1:
						orbClass = rmiClass;
						break;
					case 2:
						orbClass = corbaClass;
						break;
					case 3:
						orbClass = dcomClass;
						break;
					case 4:
						orbClass = ejbClass;
						break;
					case 6:
						orbClass = wlrmiClass;
						break;
					case 7:
						orbClass = wlejbClass;
						break;
					case 8:
						orbClass = vbrokerClass;
						break;
					case 9:
						orbClass = statelessClass;
						break;
					case 10:
						orbClass = statefulClass;
						break;

					default:
						orbClass = getBestORB();
				}
				// The loop repeats only when construction fails with a wrapped
				// ApplicationServerConnectException and the error manager answers 1.
				do
				{
					success = true;
					try
					{
						// The implementation class has to expose a public constructor that takes
						// (String nameHost, String address).
						Class cls = Class.forName(orbClass);
						Constructor constructor = cls.getConstructor(new Class[]{String.class, String.class});
						ret = (IORBClient)constructor.newInstance(new Object[] {
								nameHost, address
						});
						ret.setTimeout(timeout);
						// The client is cached only after it is constructed and its timeout is
						// set, so a failed attempt leaves no entry behind.
						clients.put(nameHost + '.' + address, ret);
					} catch (ClassNotFoundException e)
					{
						throw new ApplicationServerConnectException("ClassNotFound " + orbClass + " error " + e.getMessage());

					} catch (NoSuchMethodException e)
					{
						throw new ApplicationServerConnectException("NoSuchMethodException " + orbClass + " error " + e.getMessage());

					}catch (IllegalAccessException e)
					{
						throw new ApplicationServerConnectException("IllegalAccessException" + orbClass + " error " + e.getMessage());

					} catch (InvocationTargetException e)
					{
						// Any other wrapped cause ends the call at once, and its message is
						// carried into the new exception.
						if (!(e.getTargetException() instanceof ApplicationServerConnectException))
							throw new ApplicationServerConnectException("InvocationTargetException " + orbClass + " error " + e.getTargetException().getMessage());
						// the error manager answering 1 means retry the connection
						success = (ApplicationContext.getInstance().getErrorManager().runtimeError(-1, e.getTargetException(), "runtimeappsrv", "getORBClient()", 2) != 1);

					} catch (InstantiationException e)
					{
						throw new ApplicationServerConnectException("InstantiationException" + orbClass + " error " + e.getMessage());

					} catch (Exception e)
					{
					}
				} while (!success);
			}
		}
		// ret can still be null here: when a retry is declined (success becomes true with no
		// client) or when the catch-all swallows an exception.
		return ret;
	}

	public static void disconnectORBs()
	{
		for (Enumeration en = clients.elements(); en.hasMoreElements();)
			((IORBClient)en.nextElement()).disconnectClients();
		// The cache is replaced after every client has disconnected, so later getORBClient calls
		// construct fresh clients.
		clients = new Hashtable();
	}

	private static String getBestORB()
	{
		// Checked in this order: Netscape gives RMI, an available CORBA ORB class gives CORBA, an
		// available COM class gives DCOM, and anything else gives RMI.
		if (NativeFunctions.isNetscape())
			return rmiClass;
		if (PrivateUtilities.isClassPresent("org.omg.CORBA.ORB"))
			return corbaClass;
		if (PrivateUtilities.isClassPresent("com.ms.com.IUnknown"))
			return dcomClass;
		return rmiClass;
	}

	/**
	 * Only ids 1, 2, 8 and 10 have their own names. Any other id, including 3, 4 and 9, returns
	 * "DCOM".
	 */
	public static String getORBName(int id)
	{
		switch (id)
		{
			case 1:
				return "RMI";
			case 2:
				return "CORBA";
			case 8:
				return "Visibroker";
			case 10:
				return "HTTP";
			default:
				return "DCOM";
		}
	}
	/**
	 * Works from the last chosen class rather than an id. Classes not listed, such as ejbClass
	 * from code 4, report "JDBC".
	 */
	public static String getORBName()
	{
		if (orbClass.equals(rmiClass))
			return "RMI";
		if (orbClass.equals(dcomClass))
			return "DCOM";
		if (orbClass.equals(corbaClass))
			return "CORBA";
		if (orbClass.equals(vbrokerClass))
			return "VisiBroker";
		if (orbClass.equals(statefulClass))
			return "Stateful HTTP";
		if (orbClass.equals(statelessClass))
			return "Stateless HTTP";
		return "JDBC";
	}
}
