// Stand-in for iaik.security.ssl.SSLSocket of the commercial iSaSiLk SSL library, which no registry serves:
// a client socket that connects plainly and hands the TLS handshake and the traffic to the JDK's
// javax.net.ssl, with the socket factory of its SSLContext. The handshake starts at startHandshake(), or at
// the first use of a stream while auto-handshake is on.
package iaik.security.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class SSLSocket extends Socket
{
    private final SSLContext context;
    private boolean autoHandshake = true;
    private javax.net.ssl.SSLSocket ssl;

    public SSLSocket(InetAddress address, int port, SSLContext context) throws IOException
    {
        super(address, port);
        this.context = context;
    }

    public SSLSocket(InetAddress address, int port, InetAddress localAddress, int localPort, SSLContext context) throws IOException
    {
        super(address, port, localAddress, localPort);
        this.context = context;
    }

    public void setAutoHandshake(boolean autoHandshake)
    {
        this.autoHandshake = autoHandshake;
    }

    public void startHandshake() throws IOException
    {
        autoHandshake = false;
        javax.net.ssl.SSLSocket s = (javax.net.ssl.SSLSocket) context.getSocketFactory().createSocket(this, getInetAddress().getHostName(), getPort(), false);
        s.startHandshake(); // over the plain streams: ssl is still null
        ssl = s;
    }

    public InputStream getInputStream() throws IOException
    {
        if (autoHandshake) startHandshake();
        return ssl == null ? super.getInputStream() : ssl.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException
    {
        if (autoHandshake) startHandshake();
        return ssl == null ? super.getOutputStream() : ssl.getOutputStream();
    }

    public synchronized void close() throws IOException
    {
        if (ssl != null) ssl.close();
        super.close();
    }
}
