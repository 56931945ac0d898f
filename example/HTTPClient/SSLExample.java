// The README's example of the HTTPClient additions: two local HTTPS servers with self-signed certificates
// made at run time by keytool, the first trusted through javax.net.ssl.trustStore and the second not; a page
// fetched from each over both SSL connections; a file of the working directory read through FileResponse.
package HTTPClient;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class SSLExample
{
    /**
     * The same password is used as keytool's -storepass, to load each store in serve and as the
     * client's trust store password, so all of these must stay equal.
     */
    static final String PASSWORD = "example";

    public static void main(String[] args) throws Exception
    {
        // Sets the trust store properties before any connection below is made; both servers listen
        // on ports chosen by the system.
        HttpsServer[] servers = serveTrustedAndUntrusted(new File("."));
        int trusted = servers[0].getAddress().getPort(), untrusted = servers[1].getAddress().getPort();
        show("TinySSLConnection, trusted", new TinySSLConnection(), trusted);
        show("iSaSiLkSSLConnection, trusted", new iSaSiLkSSLConnection(), trusted);
        show("TinySSLConnection, untrusted", new TinySSLConnection(), untrusted);
        show("iSaSiLkSSLConnection, untrusted", new iSaSiLkSSLConnection(), untrusted);
        // A static flag, so it applies to every TinySSLConnection created afterwards, not only to
        // the next one.
        TinySSLConnection.throwsExceptionOnCertificateError = false;
        show("TinySSLConnection, untrusted, throwsExceptionOnCertificateError false", new TinySSLConnection(), untrusted);
        // A delay of 0 stops the servers without waiting for exchanges still in progress; the file
        // part below needs no server.
        servers[0].stop(0);
        servers[1].stop(0);

        // Written into the working directory first, so that the FileResponse below has a file to
        // read; for missing.txt the catch prints the IOException from the constructor.
        Files.write(Paths.get("example.txt"), "the bytes of example.txt".getBytes());
        System.out.println("FileResponse(\"example.txt\"): " + new String(new FileResponse("example.txt").getData()));
        try
        {
            new FileResponse("missing.txt");
        }
        catch (IOException e)
        {
            System.out.println("FileResponse(\"missing.txt\"): " + e);
        }
    }

    static void show(String label, ISSLConnection connection, int port)
    {
        try
        {
            String response = fetch(connection, port);
            // The status line is the text before the first \r; the body starts 4 characters after
            // the first \r\n\r\n, the blank line that closes the headers.
            System.out.println(label + ": " + response.substring(0, response.indexOf('\r')) + ", " + response.substring(response.indexOf("\r\n\r\n") + 4));
        }
        catch (IOException e)
        {
            // Any IOException from connecting or reading, such as a refused handshake, is printed
            // here, and main goes on to the next case.
            System.out.println(label + ": refused, " + e);
        }
    }

    /** GET / from the server on this machine's port, over the connection's SSL socket. */
    static String fetch(ISSLConnection connection, int port) throws IOException
    {
        // getSSLSocket opens the socket, and processSSLSocket is given the host and port again;
        // try-with-resources closes whichever socket processSSLSocket returns.
        try (Socket socket = connection.processSSLSocket(connection.getSSLSocket(InetAddress.getByName("localhost"), port), "localhost", port))
        {
            socket.getOutputStream().write("GET / HTTP/1.0\r\nHost: localhost\r\n\r\n".getBytes());
            socket.getOutputStream().flush();
            // readAllBytes returns only at end of stream, so this relies on the server closing the
            // connection after it answers the HTTP/1.0 request.
            return new String(socket.getInputStream().readAllBytes());
        }
    }

    /** Two HTTPS servers with new self-signed certificates in dir; the first one's is made trusted. */
    static HttpsServer[] serveTrustedAndUntrusted(File dir) throws Exception
    {
        File trusted = keyStore(new File(dir, "trusted.p12"));
        System.setProperty("javax.net.ssl.trustStore", trusted.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        // Only the first store becomes the trust store, so the second server's self-signed
        // certificate is in no store the client trusts.
        return new HttpsServer[] { serve(trusted), serve(keyStore(new File(dir, "untrusted.p12"))) };
    }

    private static File keyStore(File file) throws Exception
    {
        // keytool -genkeypair fails when the alias already exists in the store, so a store left
        // from an earlier run is removed first; the result of delete is ignored.
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
            "-alias", "server", "-dname", "CN=localhost", "-keystore", file.getPath(), "-storepass", PASSWORD, "-storetype", "PKCS12").inheritIO().start();
        // waitFor blocks until keytool exits, and inheritIO sends its output to this console.
        if (keytool.waitFor() != 0) throw new IOException("keytool failed for " + file);
        return file;
    }

    private static HttpsServer serve(File keyStore) throws Exception
    {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(keyStore, PASSWORD.toCharArray()), PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents its certificate and no trust
        // managers are set; null for the random source means the default one.
        context.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which main reads back through getAddress; a
        // backlog of 0 means the default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        // Every path answers status 200 with the same 14-byte page, and the length is declared
        // before the body is written.
        server.createContext("/", exchange -> {
            byte[] page = "hello over TLS".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        return server;
    }
}
