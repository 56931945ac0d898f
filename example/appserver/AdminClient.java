/*
 * Opens one stateful session, makes a deposit and reads balances through StatefulClient, then
 * queries and drives the server's admin listener over plain sockets. Every admin request uses a
 * connection of its own: command writes an int code and its arguments, and reads the whole answer
 * into memory. strings and ints then parse that answer as a list that ends with a marker value.
 * The session's client and handle live in StatefulClient's static fields and must be set before
 * deposit or balance runs. adminPort must be set before any command is sent.
 */
package appserver;

import com.genexus.distributed.IORBClient;
import com.genexus.distributed.ORBClientFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * The remote admin example: it opens a stateful session, then asks the server's admin listener
 * about it, disconnects it and shuts the listener down.
 * java appserver.AdminClient tcp://localhost:8082 1999
 */
public class AdminClient
{
	public static int adminPort;

	public static void main(String[] args) throws Exception
	{
		// args[1] is the admin listener's port and is read before anything connects; args[0] is
		// the address of the application server.
		adminPort = Integer.parseInt(args[1]);
		IORBClient client = ORBClientFactory.getORBClient(args[0], 10, "Example", 0);
		// The handle is also stored in StatefulClient's static fields, because balance reads them
		// there rather than taking them as parameters.
		int handle = StatefulClient.handle = client.getNewHandle("Example", false);
		StatefulClient.client = client;
		StatefulClient.deposit(client.getRemoteProcedure("appserver.pdeposit", handle), "1.00");
		StatefulClient.balance("Montevideo");

		System.out.println("Namespaces: " + strings(command(3)));
		System.out.println("Data sources of Example: " + strings(command(102, "Example")));
		System.out.println("Connected users: " + command(6).readInt());
		DataInputStream users = command(106, "Example");
		// The user list carries no count: each entry starts with a handle, and -1 in that place
		// ends the list. The fields after the handle must be read in exactly this order, or every
		// later read is misaligned.
		for (int user = users.readInt(); user != -1; user = users.readInt())
			System.out.println("  handle " + user + " from " + users.readUTF() + ", connected at " + new java.util.Date(users.readLong()) + ", idle " + users.readLong() + " ms, protocol " + users.readByte());
		System.out.println("IP of handle " + handle + ": " + command(202, handle).readUTF() + ", protocol " + command(205, handle).readByte());
		// The first name in the read-write list becomes the user argument of the pool commands
		// below; an empty answer gives "" here, because "".split(",") yields one empty element.
		String user = strings(command(306, "Example", "DEFAULT")).split(",")[0];
		System.out.println("Read-only pools: " + strings(command(305, "Example", "DEFAULT")) + "; read-write pools: " + user);
		// get(0) throws IndexOutOfBoundsException when the answer lists no connection.
		int rw = ints(command(702, "Example", "DEFAULT", user)).get(0);
		int ro = ints(command(602, "Example", "DEFAULT", user)).get(0);
		System.out.println("Read-write connection " + rw + ": available " + command(401, "Example", "DEFAULT", user, rw).readBoolean()
			+ ", handle " + command(402, "Example", "DEFAULT", user, rw).readInt() + ", locked " + command(404, "Example", "DEFAULT", user, rw).readBoolean()
			+ ", assigned for " + command(405, "Example", "DEFAULT", user, rw).readLong() + " ms");
		System.out.println("Read-only connection " + ro + ": open cursors " + command(501, "Example", "DEFAULT", user, ro).readInt()
			+ ", users " + command(503, "Example", "DEFAULT", user, ro).readInt());
		// Its answer is not read; the list printed next shows the effect.
		command(502, "Example", "DEFAULT", user, ro);
		System.out.println("Dropped read-only connection " + ro + "; read-only connections now: " + ints(command(602, "Example", "DEFAULT", user)));

		// The commit below runs on a handle that the admin side has just dropped, so its output
		// shows how the client reacts to a missing session.
		command(206, handle);
		System.out.println("Disconnected handle " + handle + "; connected users: " + command(6).readInt() + "; the session's next call:");
		client.commit(handle, "DEFAULT");
		// Sent last, because every earlier command needs the listener to be up.
		command(1);
		System.out.println("Shut down the admin listener");
	}

	/** Sends a command with its arguments (strings and ints) and returns its answer. */
	public static DataInputStream command(int command, Object... arguments) throws Exception
	{
		// A new connection for each command keeps one answer from mixing with another;
		// readAllBytes returns only when the server closes its side.
		Socket socket = new Socket("localhost", adminPort);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		out.writeInt(command);
		for (Object argument : arguments)
		{
			// A String is written with writeUTF (a two-byte length, then the text); any other
			// argument is cast to Integer and sent as four bytes, so any other type throws
			// ClassCastException.
			if (argument instanceof String)
				out.writeUTF((String) argument);
			else
				out.writeInt((Integer) argument);
		}
		out.flush();
		return new DataInputStream(new java.io.ByteArrayInputStream(socket.getInputStream().readAllBytes()));
	}

	public static String strings(DataInputStream in) throws Exception
	{
		StringBuilder list = new StringBuilder();
		// Reads strings until the marker string and puts a comma before each one after the first,
		// so answers a, b give "a,b" and an answer holding only the marker gives "". Without the
		// marker, readUTF reaches end of stream and throws EOFException.
		for (String s = in.readUTF(); !s.equals("_^_;_<_"); s = in.readUTF())
			list.append(list.length() == 0 ? "" : ",").append(s);
		return list.toString();
	}

	public static java.util.List<Integer> ints(DataInputStream in) throws Exception
	{
		java.util.List<Integer> list = new java.util.ArrayList<>();
		// -1 ends the list, so it can never be a member: the answer 5, 7, -1 gives [5, 7].
		for (int i = in.readInt(); i != -1; i = in.readInt())
			list.add(i);
		return list;
	}
}
