/*
 * Stand-in for the VisiBroker ORB (com.inprise.vbroker.orb.ORB), a commercial ORB that no
 * registry serves: the glassfish ORB, with the bind-support policy and bind, which finds an
 * object by its name as VisiBroker's Smart Agent does. The agent lives in the server's ORB: while
 * it runs, it answers on the agent port (ORBagentPort, 14000 unless set) of its host with the
 * reference of the object active under the asked name, and of the asked type, in a POA with the
 * bind-support policy. A client's ORB asks the agent at ORBagentAddr. A PERSISTENT POA takes the
 * port and server id given in the properties, else any free port and a server id of its own: an
 * ORB takes the references of its own server id for its own objects.
 */
package com.inprise.vbroker.orb;

import com.inprise.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.sun.corba.ee.spi.misc.ORBConstants;
import com.sun.corba.ee.spi.oa.ObjectAdapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.Random;

import org.omg.CORBA.Any;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.UserException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class ORB extends com.sun.corba.ee.impl.orb.ORBImpl
{
	static final int BIND_SUPPORT_POLICY_TYPE = 0x56495301;

	private String agentAddr;
	private int agentPort;

	protected void set_parameters(String[] args, Properties props)
	{
		Properties all = new Properties();
		if (props != null)
			all.putAll(props);
		agentAddr = property(all, "ORBagentAddr", "localhost");
		agentPort = Integer.parseInt(property(all, "ORBagentPort", "14000"));
		if (property(all, ORBConstants.PERSISTENT_SERVER_PORT_PROPERTY, null) == null)
		{
			try (ServerSocket free = new ServerSocket(0))
			{
				all.put(ORBConstants.PERSISTENT_SERVER_PORT_PROPERTY, String.valueOf(free.getLocalPort()));
			}
			catch (IOException e)
			{
				throw new TRANSIENT(e.getMessage());
			}
		}
		all.put(ORBConstants.ORB_SERVER_ID_PROPERTY, property(all, ORBConstants.ORB_SERVER_ID_PROPERTY, String.valueOf(new Random().nextInt(Integer.MAX_VALUE))));
		super.set_parameters(args, all);
	}

	private static String property(Properties props, String key, String defaultValue)
	{
		return props.getProperty(key, System.getProperty(key, defaultValue));
	}

	public synchronized Policy create_policy(int type, Any value) throws PolicyError
	{
		if (type != BIND_SUPPORT_POLICY_TYPE)
			return super.create_policy(type, value);
		return new BindSupportPolicy(value.create_input_stream().read_ulong());
	}

	/**
	 * Runs the agent beside the ORB's own work until the ORB shuts down.
	 */
	public void run()
	{
		try
		{
			// Here the agent is a TCP listener inside the ORB and lives only while run() does,
			// unlike VisiBroker, whose Smart Agent is the separate osagent process that clients
			// find over UDP. A server ORB that never calls run() therefore answers no bind.
			final ServerSocket agent = new ServerSocket(agentPort);
			Thread thread = new Thread("agent " + agentPort)
			{
				public void run()
				{
					while (!agent.isClosed())
					{
						try (Socket socket = agent.accept())
						{
							DataInputStream in = new DataInputStream(socket.getInputStream());
							String repositoryId = in.readUTF();
							String name = in.readUTF();
							new DataOutputStream(socket.getOutputStream()).writeUTF(find(POAHelper.narrow(resolve_initial_references("RootPOA")), repositoryId, name.getBytes()));
						}
						catch (Exception e)
						{
						}
					}
				}
			};
			thread.setDaemon(true);
			thread.start();
			try
			{
				super.run();
			}
			finally
			{
				agent.close();
			}
		}
		catch (IOException e)
		{
			throw new TRANSIENT("Agent port " + agentPort + ": " + e.getMessage());
		}
	}

	/**
	 * The stringified reference of the object active under id in poa or below it, in a POA with
	 * the bind-support policy BY_INSTANCE, when it is of the type asked; else "".
	 */
	private String find(POA poa, String repositoryId, byte[] id)
	{
		BindSupportPolicy policy = (BindSupportPolicy) ((ObjectAdapter) poa).getEffectivePolicy(BIND_SUPPORT_POLICY_TYPE);
		if (policy != null && policy.value == BindSupportPolicyValue.BY_INSTANCE.value())
		{
			try
			{
				org.omg.CORBA.Object reference = poa.id_to_reference(id);
				if (reference._is_a(repositoryId))
					return object_to_string(reference);
			}
			catch (UserException notActive)
			{
			}
		}
		POA[] children = poa.the_children();
		for (int i = 0; i < children.length; i++)
		{
			String found = find(children[i], repositoryId, id);
			if (found.length() > 0)
				return found;
		}
		return "";
	}

	/**
	 * Asks the agent for the object of the type repositoryId that a server activated under name.
	 */
	public org.omg.CORBA.Object bind(String repositoryId, String name)
	{
		String reference;
		try (Socket socket = new Socket(agentAddr, agentPort))
		{
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeUTF(repositoryId);
			out.writeUTF(name);
			reference = new DataInputStream(socket.getInputStream()).readUTF();
		}
		catch (IOException e)
		{
			throw new TRANSIENT("No agent at " + agentAddr + ":" + agentPort + ": " + e.getMessage());
		}
		if (reference.length() == 0)
			throw new OBJECT_NOT_EXIST("The agent at " + agentAddr + ":" + agentPort + " knows no " + repositoryId + " named " + name);
		return string_to_object(reference);
	}

	static class BindSupportPolicy extends LocalObject implements Policy
	{
		final int value;

		BindSupportPolicy(int value)
		{
			this.value = value;
		}

		public int policy_type()
		{
			return BIND_SUPPORT_POLICY_TYPE;
		}

		public Policy copy()
		{
			return new BindSupportPolicy(value);
		}

		public void destroy()
		{
		}
	}
}
