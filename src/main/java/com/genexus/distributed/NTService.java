/*
 * Runs the application server as a service driven by the jsrvany service control manager. main
 * parses the command line, builds the listener, registers it with the manager singleton and starts
 * the server. The constructor can redirect standard output and error to a debug file, and it reads
 * an optional configuration path. Stop, pause and terminate events call the static shutDown, and
 * continue calls startServers again on the same server object. The instance is also handed to the
 * server as its IApplicationServerContext, so stop and restart requests come back through
 * stopServer and restartServer.
 */
package com.genexus.distributed;

import com.genexus.ApplicationServer;
import com.genexus.IApplicationServerContext;
import com.genexus.platform.NativeFunctions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import net.sourceforge.jsrvany.ContinueServiceControlEvent;
import net.sourceforge.jsrvany.InterrogateServiceControlEvent;
import net.sourceforge.jsrvany.PauseServiceControlEvent;
import net.sourceforge.jsrvany.ServiceControlException;
import net.sourceforge.jsrvany.ServiceControlListener;
import net.sourceforge.jsrvany.ServiceControlManager;
import net.sourceforge.jsrvany.StartServiceControlEvent;
import net.sourceforge.jsrvany.StopServiceControlEvent;
import net.sourceforge.jsrvany.TerminateServiceControlEvent;
import net.sourceforge.jsrvany.util.CommandLineParser;

public class NTService implements ServiceControlListener, IApplicationServerContext
{

	private ApplicationServer	appServer;
	private PrintStream		 log = System.err;

	private String serverCfgLocation = null;

	public static void main(String[] args)
	{
		// If parsing throws, cmdLine stays null. Each try block in the constructor then throws and
		// swallows a NullPointerException, so the service logs to stderr and uses the default
		// configuration file.
		CommandLineParser cmdLine = null;
		try
		{
			cmdLine = new CommandLineParser(args);
		}
		catch (Exception e)	{	}

		ServiceControlManager manager = ServiceControlManager.getInstance();

		NTService main = new NTService(cmdLine);
		// The listener is registered before startService runs, so control events from the manager
		// reach this instance.
		manager.addServiceControlListener( main );
		main.startService();
	}

	private NTService(CommandLineParser cmdLine)
	{
		try
		{
			// Autoflush is on, so each logged line reaches the file at once. If the option is
			// missing or the file can't be opened, the exception is swallowed and log stays
			// System.err.
			log = new PrintStream(new FileOutputStream(cmdLine.get("-debug")),true);
			// Both streams are redirected so that System.out.println calls here and in
			// startService also land in the debug file.
			System.setErr(log);
			System.setOut(log);
		}
		catch (Exception e) 	{}

		try
		{
			serverCfgLocation = cmdLine.get("-cfg");
		}
		catch (Exception e) 	{}

		showInformation();
	}

	private void showInformation()
	{
		System.out.println("NTService information:");
		
		try
		{			
			// The label builds up from the flags. For example, a non-Microsoft VM with only is13
			// true gives "JRE 1.3"; with both version flags true it gives "JRE 1.2 1.3".
			String VM = (NativeFunctions.isMicrosoft())?"Microsoft":"JRE";
			if (NativeFunctions.is12())
			{
				VM += " 1.2";
			}
			if (NativeFunctions.is13())
			{
				VM += " 1.3";
			}
			addLog("Running VM: " + VM);
			addLog("Execution Directory: " + (new File("")).getAbsolutePath());
			addLog("");		
			addLog("ClassPath: " + System.getProperty("java.class.path"));
			addLog("");		
		}
		catch (Throwable e) { }
	}

	public void startService()
	{
		addLog( "Starting Service..." );

		// With no -cfg option the name "server.cfg" is used, which resolves against the execution
		// directory logged in showInformation.
		String fileName = (serverCfgLocation == null)?"server.cfg":serverCfgLocation;
		addLog("Configuration File: " + fileName);

		appServer = new ApplicationServer(fileName);
		System.out.println("Starting services");
		// Passing this as the context lets the server call back into stopServer and restartServer.
		appServer.startServers( this );
	}

	public void restartServer()
	{
		ApplicationServer.shutDown();
	}

	public void stopServer()
	{
		ApplicationServer.shutDown();
	}


	////////////////////////////
	// ServiceControlListener methods
	////////////////////////////

	public void handleServiceControlEvent(StartServiceControlEvent e) throws ServiceControlException
	{
		addLog( "StartService..." );
	}

	public void handleServiceControlEvent(StopServiceControlEvent e) throws ServiceControlException
	{
		addLog( "StopService..." );
		stopServer();
	}

	public void handleServiceControlEvent(PauseServiceControlEvent e) throws ServiceControlException
	{
		addLog( "PauseService..." );
		stopServer();
	}

	public void handleServiceControlEvent(ContinueServiceControlEvent e) throws ServiceControlException
	{
		addLog( "ContinueService..." );
		// Reuses the appServer built in startService, so continue depends on startService having
		// already run.
		appServer.startServers( this );
	}

	public void handleServiceControlEvent(TerminateServiceControlEvent e) throws ServiceControlException
	{
		addLog( "TerminateService..." );
		stopServer();
	}

	public void handleServiceControlEvent(InterrogateServiceControlEvent e) throws ServiceControlException
	{
		addLog( "InterrogateService..." );
	}

	public void addLog(String msg)
	{
		// Writes to the debug file when one was opened, and to System.err otherwise.
		log.println(msg);
	}
}
