/*
 * Runs one stateful session. main creates a handle, sets session properties and the locale,
 * deposits through the pdeposit procedure and commits. It then deposits again, reads that customer
 * for update on the session's own connection and rolls back. The static client and handle are
 * shared state: main or another example client sets them before deposit or balance is called.
 * balance reads them, while deposit needs only the procedure object. Each balance call gets its
 * own data store provider, runs cursor 0 for a city, then closes the cursor and releases the
 * provider.
 */
package appserver;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.IORBClient;
import com.genexus.distributed.IRemoteProcedureWrapper;
import com.genexus.distributed.ORBClientFactory;

/**
 * The example client on the stateful protocol: one session through every call of the client.
 * java appserver.StatefulClient tcp://localhost:8082 (or http://host:port/context).
 */
public class StatefulClient
{
	/**
	 * Static so that other example clients can set these and reuse deposit and balance; balance
	 * uses client directly, so it throws NullPointerException while client is unset.
	 */
	public static IORBClient client;
	public static int handle;

	public static void main(String[] args) throws Exception
	{
		client = ORBClientFactory.getORBClient(args[0], 10, "Example", 0);
		handle = client.getNewHandle("Example", false);
		System.out.println("Handle: " + handle + " on " + ORBClientFactory.getORBName());

		// The properties are packed as a name string followed by a value string, here the single
		// pair USER = ana, which is read back below through getProperty.
		GXParameterPacker properties = new GXParameterPacker();
		properties.writeString("USER");
		properties.writeString("ana");
		client.setProperties(handle, properties.toByteArray());
		client.setLocaleInfo(handle, "es-UY".getBytes());
		System.out.println("Property USER: " + client.getProperty(handle, "USER") + " (" + client.getProperties(handle).length + " bytes of properties)");
		System.out.println("Server time: " + new java.util.Date(client.getServerDateTime(handle, "DEFAULT")) + ", DB user: " + client.getDBUser(handle, "DEFAULT"));

		IRemoteProcedureWrapper deposit = client.getRemoteProcedure("appserver.pdeposit", handle);
		deposit(deposit, "10.00");
		System.out.println("Balance of 1 from another connection before commit: " + balance("Montevideo"));
		client.commit(handle, "DEFAULT");
		System.out.println("after commit: " + balance("Montevideo"));
		// This second deposit is not committed; the rollback below discards it, and the balance
		// printed after the rollback can be compared with the one printed after commit.
		deposit(deposit, "5.00");
		IRemoteServerDataStoreProvider provider = client.getDataStoreProvider("appserver.customerhelper", handle);
		GXParameterPacker stmt = new GXParameterPacker();
		// Cursor 2 of customerhelper is the SELECT ... FOR UPDATE by id; its parameter is customer
		// 1, the same customer the deposits change.
		stmt.writeShort(2);
		stmt.writeInt(1);
		provider.execute(stmt.toByteArray());
		// readNext(2) reads a single row; id, name and balance come back as int, string and
		// string, and must be read in that order.
		GXParameterUnpacker current = new GXParameterUnpacker(provider.readNext(2));
		System.out.println("Balance of " + current.readInt() + " " + current.readString() + " read for update on the session's own connection: " + current.readString());
		// Cursor 2 is closed and the provider released before the rollback ends the transaction.
		provider.close(2);
		provider.release();
		client.rollback(handle, "DEFAULT");
		System.out.println("after rollback: " + balance("Montevideo"));
		deposit.release();

		client.keepAlive(handle);
		ORBClientFactory.disconnectORBs();
		System.out.println("Disconnected");
	}

	public static void deposit(IRemoteProcedureWrapper deposit, String amount)
	{
		GXParameterPacker parms = new GXParameterPacker();
		// The id goes first and the amount second, as a decimal string, which is the order in
		// which pdeposit reads them.
		parms.writeInt(1);
		parms.writeString(amount);
		// The answer holds the number of rows updated and the procedure object's own counter, so
		// one wrapper used twice, as in main, reports deposit 1 and then deposit 2.
		GXParameterUnpacker result = new GXParameterUnpacker(deposit.execute_r(parms.toByteArray()));
		System.out.println("pdeposit(1, " + amount + "): " + result.readInt() + " row updated, deposit number " + result.readInt() + " of this procedure object");
	}

	/** The balances of a city's customers, read by a for-each on a read-only connection. */
	public static String balance(String city)
	{
		IRemoteServerDataStoreProvider provider = client.getDataStoreProvider("appserver.customerhelper", handle);
		GXParameterPacker stmt = new GXParameterPacker();
		// Cursor 0 takes the city; the loop stops at the first empty row, which readNext returns
		// once no rows remain.
		stmt.writeShort(0);
		stmt.writeString(city);
		provider.execute(stmt.toByteArray());
		StringBuilder balances = new StringBuilder();
		for (byte[] row = provider.readNext(0); row.length > 0; row = provider.readNext(0))
		{
			GXParameterUnpacker values = new GXParameterUnpacker(row);
			// Each row adds "id name balance; ", so two customers give two such entries and no
			// customers give an empty string.
			balances.append(values.readInt()).append(' ').append(values.readString()).append(' ').append(values.readString()).append("; ");
		}
		provider.close(0);
		provider.release();
		return balances.toString();
	}
}
