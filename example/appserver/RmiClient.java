package appserver;

import com.genexus.distributed.IORBClient;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.ORBClientFactory;

/**
 * The example client over RMI, with the deposit and balance of StatefulClient: java
 * appserver.RmiClient localhost:1099 (the NAME_HOST of the server).
 */
public class RmiClient
{
	public static void main(String[] args) throws Exception
	{
		// args[0] is the host:port of the server's naming service.
		session(ORBClientFactory.getORBClient(args[0], 1, "Example", 0));
	}

	/** The session of the example, over the client of any protocol. */
	public static void session(IORBClient client)
	{
		StatefulClient.client = client;
		int handle = StatefulClient.handle = client.getNewHandle("Example", false);

		System.out.println("psum(20, 22) = " + StatelessClient.psum(client, handle, 20, 22));
		System.out.println("Server time: " + new java.util.Date(client.getServerDateTime(handle, "DEFAULT")));
		System.out.println("Balances in Montevideo: " + StatefulClient.balance("Montevideo"));

		// One tdeposit object serves both deposits, so its deposit count goes 1, then 2.
		IRemoteProcedureWrapper deposit = client.getRemoteProcedure("appserver.tdeposit", handle);
		StatefulClient.deposit(deposit, "10.50");
		client.commit(handle, "DEFAULT");
		System.out.println("after commit: " + StatefulClient.balance("Montevideo"));
		StatefulClient.deposit(deposit, "1000.00");
		// The rollback undoes the 1000.00 deposit, so the balance that follows matches the one
		// after the commit.
		client.rollback(handle, "DEFAULT");
		System.out.println("after rollback: " + StatefulClient.balance("Montevideo"));
		client.disconnect(handle);
	}
}
