package HTTPClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.xwt.TinySSL;

public class TinySSLConnection implements ISSLConnection
{
    public static boolean throwsExceptionOnCertificateError = true;
    
    public TinySSLConnection()
    {
    	// Creating a connection turns off all TinySSL logging flags.
    	org.xwt.util.Log.on = false;
    	org.xwt.util.Log.firstMessage = false;
    	org.xwt.util.Log.verbose = false;
    	// The static flag is copied into TinySSL at construction, so changing it later only
    	// affects connections created afterwards.
    	TinySSL.throwsExceptionOnCertificateError = throwsExceptionOnCertificateError;
    }
    
    public Socket processSSLSocket(Socket fromSocket, String host, int port) throws IOException
    {
    	// Establish an SSL session with the target host by negotiating the SSL
        // handshake. Once this is done, communication should be the same as
        // over a plain HTTP connection. -- Note that this, from here on,
        // effectively hides the SSL part of the connection. We can no longer
        // tell whether we're talking SSL or not in any following calls.
    	( (TinySSL) fromSocket ).negotiate();

        return fromSocket;
    }

    public Socket getSSLSocket(InetAddress addr, int port) throws IOException
    {
    	// Only the host name is passed, so the address is looked up again by name.
    	return new TinySSL(addr.getHostName(), port, false);
    }

    public Socket getSSLSocket(InetAddress addr, int port, InetAddress localAddr, int localPort) throws IOException
    {
    	// Local address and port are ignored; the socket binds as in the two-argument form.
    	return getSSLSocket(addr, port);
    }

    public Object clone() {
        // FIXME: Shouldn't clone be happening here? Would that make sense?
        return this;
    }

    public String toString() {
        return "TinySSL Connection";
    }    
}
