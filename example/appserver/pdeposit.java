package appserver;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.db.RemoteDataStoreProviderSkel;
import com.genexus.distributed.IRemoteProcedureWrapper;

/**
 * An application's procedure that writes: it adds an amount to a customer's balance in the
 * handle's transaction, and answers the rows it updated and how many deposits this object made.
 */
public class pdeposit implements IRemoteProcedureWrapper
{
	private int remoteHandle;
	/**
	 * Counts only the calls made on this object.
	 */
	private int deposits;

	public pdeposit(int remoteHandle)
	{
		this.remoteHandle = remoteHandle;
	}

	public byte[] execute_r(byte[] parms)
	{
		GXParameterUnpacker in = new GXParameterUnpacker(parms);
		// The id is read first, but the amount is packed first. This matches cursor 1's
		// parameters: amount, then id.
		int id = in.readInt();
		GXParameterPacker stmt = new GXParameterPacker();
		stmt.writeShort(1);
		stmt.writeString(in.readString());
		stmt.writeInt(id);
		// Runs cursor 1 under this handle, so the update is in the handle's transaction. The first
		// int of the answer is the number of rows updated.
		byte[] updated = new RemoteDataStoreProviderSkel(new customerhelper(), remoteHandle).execute(stmt.toByteArray());
		GXParameterPacker out = new GXParameterPacker();
		out.writeInt(new GXParameterUnpacker(updated).readInt());
		// Pre-increment, so the first call answers 1.
		out.writeInt(++deposits);
		return out.toByteArray();
	}

	public void release()
	{
	}
}
