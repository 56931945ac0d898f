/*
 * Makes SSL sockets, either layered over an existing socket to a host and port, or opened to an
 * address, optionally from a local address and port.
 */
package HTTPClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public interface ISSLConnection
{
    Socket processSSLSocket(Socket fromSocket, String host, int port) throws IOException;

    Socket getSSLSocket(InetAddress addr, int port) throws IOException;

    Socket getSSLSocket(InetAddress addr, int port, InetAddress localAddr, int localPort) throws IOException;

    Object clone();
}
