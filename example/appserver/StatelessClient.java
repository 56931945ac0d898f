/*
 * Acts as an application's generated client code on the stateless protocol. It makes one handle,
 * calls psum and asks for the server time and the database user. It then lists the customers of
 * Montevideo through customerhelper's cursor 0 and calls a procedure name that has no class. The
 * other example clients share psum, which packs two ints, runs the remote procedure and unpacks
 * one int.
 */
package appserver;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.db.IRemoteServerDataStoreProvider;
import com.genexus.distributed.IORBClient;
import com.genexus.distributed.ORBClientFactory;

/**
 * The example client, in the role of an application's generated client code, on the stateless
 * protocol: java appserver.StatelessClient tcp://localhost:8081 (or http://host:port/context).
 */
public class StatelessClient
{
	public static void main(String[] args) throws Exception
	{
		IORBClient client = ORBClientFactory.getORBClient(args[0], 9, "Example", 0);
		int handle = client.getNewHandle("Example", false);

		// psum(20, 22) prints 42 when the server adds its two parameters.
		System.out.println("psum(20, 22) = " + psum(client, handle, 20, 22));

		System.out.println("Server time: " + new java.util.Date(client.getServerDateTime(handle, "DEFAULT")));
		System.out.println("DB user: " + client.getDBUser(handle, "DEFAULT"));

		IRemoteServerDataStoreProvider provider = client.getDataStoreProvider("appserver.customerhelper", handle);
		GXParameterPacker stmt = new GXParameterPacker();
		stmt.writeShort(0);
		stmt.writeString("Montevideo");
		provider.execute(stmt.toByteArray());
		System.out.println("Customers in Montevideo:");
		// An empty row means there are no more rows.
		for (byte[] row = provider.readNext(0); row.length > 0; row = provider.readNext(0))
		{
			GXParameterUnpacker values = new GXParameterUnpacker(row);
			System.out.println("  " + values.readInt() + " " + values.readString() + " " + values.readString());
		}
		provider.close(0);

		// execute_r is called directly on what getRemoteProcedure returns; a null answer is
		// printed as a failure and any other answer as ran.
		byte[] result = client.getRemoteProcedure("appserver.pmissing", handle).execute_r(new byte[0]);
		System.out.println("pmissing: " + (result == null ? "failed, reported by the error manager" : "ran"));
	}

	/** Calls the application's procedure psum with two values: their sum, as the server computed it. */
	public static int psum(IORBClient client, int handle, int a, int b)
	{
		GXParameterPacker parms = new GXParameterPacker();
		parms.writeInt(a);
		parms.writeInt(b);
		// The parameters are packed in the order a, b; only the first int of the answer, the sum,
		// is read.
		return new GXParameterUnpacker(client.getRemoteProcedure("appserver.psum", handle).execute_r(parms.toByteArray())).readInt();
	}
}
