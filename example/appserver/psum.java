package appserver;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.distributed.IRemoteProcedureWrapper;

/**
 * An application's procedure, as generated code would be: it adds its two parameters.
 */
public class psum implements IRemoteProcedureWrapper
{
	/**
	 * The handle is not used; psum touches no data store.
	 */
	public psum(int remoteHandle)
	{
	}

	public byte[] execute_r(byte[] parms)
	{
		GXParameterUnpacker in = new GXParameterUnpacker(parms);
		GXParameterPacker out = new GXParameterPacker();
		// Java evaluates operands left to right, so the first int read is the first one packed. A
		// sum past int range wraps.
		out.writeInt(in.readInt() + in.readInt());
		return out.toByteArray();
	}

	public void release()
	{
	}
}
