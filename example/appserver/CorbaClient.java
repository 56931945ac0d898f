package appserver;

import com.genexus.distributed.IORBClient;
import com.genexus.distributed.ORBClientFactory;

/**
 * The example client over CORBA: java -Dorg.omg.CORBA.ORBInitialPort=1050 appserver.CorbaClient
 * example. It finds the application server of the location (the argument) in the naming service
 * that the ORB settings point at; its for-each and deposit are StatefulClient's.
 */
public class CorbaClient
{
	public static void main(String[] args) throws Exception
	{
		// args[0] is the location whose server is looked up in the naming service.
		IORBClient client = StatefulClient.client = ORBClientFactory.getORBClient("localhost", 2, args[0], 0);
		int handle = StatefulClient.handle = client.getNewHandle("Example", false);
		System.out.println("Handle: " + handle + " on " + ORBClientFactory.getORBName());

		System.out.println("psum(20, 22) = " + StatelessClient.psum(client, handle, 20, 22));

		System.out.println("Customers in Montevideo: " + StatefulClient.balance("Montevideo"));
		StatefulClient.deposit(client.getRemoteProcedure("appserver.pdeposit", handle), "10.00");
		// balance reads on another connection, so this line still shows the balance without the
		// uncommitted 10.00.
		System.out.println("read from another connection before commit: " + StatefulClient.balance("Montevideo"));
		client.commit(handle, "DEFAULT");
		System.out.println("after commit: " + StatefulClient.balance("Montevideo"));

		System.out.println("Server time: " + new java.util.Date(client.getServerDateTime(handle, "DEFAULT")) + ", DB user: " + client.getDBUser(handle, "DEFAULT"));

		// A null procedure means the lookup failed. The error manager has already reported it, so
		// nothing is thrown here.
		System.out.println("pmissing: " + (client.getRemoteProcedure("appserver.pmissing", handle) == null ? "failed, reported by the error manager" : "found"));
		// Ends the session on the server.
		client.disconnect(handle);
	}
}
