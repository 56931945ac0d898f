package appserver;

import com.genexus.distributed.ORBClientFactory;

/**
 * The example client over VisiBroker, with the session of RmiClient: java
 * appserver.VisiBrokerClient localhost (the agent's host), in the folder of client.cfg, whose
 * CORBA_SERVER_NAME names the server's object.
 */
public class VisiBrokerClient
{
	public static void main(String[] args) throws Exception
	{
		// Only the protocol differs from RmiClient; the session is the same.
		RmiClient.session(ORBClientFactory.getORBClient(args[0], 8, "Example", 0));
	}
}
