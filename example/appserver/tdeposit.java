package appserver;

/**
 * An application's transaction, as generated code would be: the deposit of pdeposit. A remote
 * client keeps a transaction's object, so it counts its deposits across calls.
 */
public class tdeposit extends pdeposit
{
	public tdeposit(int remoteHandle)
	{
		// Passes the handle on, so deposits run in that handle's transaction.
		super(remoteHandle);
	}
}
