package appserver;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.ModelContext;
import com.genexus.distributed.http.client.HttpRemoteProcedureClient;

/**
 * The example client of HTTP remote procedures, in the role of an application's generated code:
 * it posts psum's parameters to HTTP_BACKEND_URL of client.cfg (in the working directory) and reads
 * the sum, then posts one parameter only, which fails in the procedure on the server.
 */
public class HttpProcedureClient
{
	public static void main(String[] args)
	{
		ModelContext context = new ModelContext(HttpProcedureClient.class);
		GXParameterPacker parms = new GXParameterPacker();
		parms.writeInt(20);
		parms.writeInt(22);
		HttpRemoteProcedureClient psum = new HttpRemoteProcedureClient(context, 0, "appserver.psum");
		System.out.println("psum(20, 22) = " + new GXParameterUnpacker(psum.execute_r(parms.toByteArray())).readInt());

		// Without the reset, the earlier 20 and 22 would still lead the packed bytes.
		parms.reset();
		parms.writeInt(20);
		// Only one int is sent, so psum on the server fails reading the second. The result is not
		// unpacked.
		psum.execute_r(parms.toByteArray());
		System.out.println("psum(20) failed on the server, reported by the error manager");
	}
}
