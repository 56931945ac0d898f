/*
 * Creates client SSL sockets over a shared SSL context and puts off the handshake. getSSLSocket
 * returns an SSLSocket with auto-handshake turned off, and processSSLSocket later starts the
 * handshake explicitly. clone returns this same instance, so copies share the context.
 */
package HTTPClient;

import iaik.security.ssl.SSLClientContext;
import iaik.security.ssl.SSLContext;
import iaik.security.ssl.SSLSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class iSaSiLkSSLConnection implements ISSLConnection
{

    private SSLContext ssl_ctxt;    // the context to use.

    public iSaSiLkSSLConnection()
    {
        ssl_ctxt = new SSLClientContext();
    }

    /**
     * The cast throws ClassCastException unless the socket is an SSLSocket, such as one from
     * getSSLSocket.
     */
    public Socket processSSLSocket(Socket fromSocket, String host, int port) throws IOException
    {
        ((SSLSocket) fromSocket).startHandshake();
        return fromSocket;
    }

    public Socket getSSLSocket(InetAddress addr, int port) throws IOException
    {
            SSLSocket sock;
            sock = new SSLSocket(addr, port, ssl_ctxt);
          // With auto-handshake off, no handshake happens until processSSLSocket is called.
          sock.setAutoHandshake(false);
          return sock;
    }
    
    public Socket getSSLSocket(InetAddress addr, int port, InetAddress localAddr, int localPort) throws IOException
    {
        SSLSocket sock;
        sock = new SSLSocket(addr, port, localAddr, localPort, ssl_ctxt);
        sock.setAutoHandshake(false);
        return sock;
    }

    public Object clone() {
        // FIXME: Shouldn't clone be happening here? Would that make sense?
        return this;
    }

    public String toString() {
        return "iSaSiLk SSL Connection, using: "+ssl_ctxt;
    }
    
    public void setSSLContext(SSLContext context)
    {
        // Only sockets created after this call use the new context.
        ssl_ctxt = context;
    }

    public SSLContext getSSLContext()
    {
        return ssl_ctxt;
    }


}
