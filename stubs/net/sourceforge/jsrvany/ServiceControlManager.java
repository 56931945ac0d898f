package net.sourceforge.jsrvany;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for jsrvany's ServiceControlManager, through which the Windows service control manager,
 * a host these machines lack and no registry serves, sends a Java program run as a service its
 * events. Here the process is the service: a listener gets the start event when it is added, and
 * the stop event when the process is told to stop (a shutdown hook).
 */
public class ServiceControlManager
{
	private static ServiceControlManager instance;

	private Vector listeners = new Vector();

	private ServiceControlManager()
	{
		Runtime.getRuntime().addShutdownHook(new Thread("ServiceControlManager")
		{
			public void run()
			{
				for (Enumeration en = listeners.elements(); en.hasMoreElements();)
				{
					try
					{
						((ServiceControlListener) en.nextElement()).handleServiceControlEvent(new StopServiceControlEvent());
					}
					catch (ServiceControlException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	public static synchronized ServiceControlManager getInstance()
	{
		if (instance == null)
			instance = new ServiceControlManager();
		return instance;
	}

	public void addServiceControlListener(ServiceControlListener listener)
	{
		listeners.addElement(listener);
		try
		{
			listener.handleServiceControlEvent(new StartServiceControlEvent());
		}
		catch (ServiceControlException e)
		{
			e.printStackTrace();
		}
	}
}
