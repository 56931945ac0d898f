/*
 * Starts two HTTPS servers from SSLExample, built under target, and fetches a page from each
 * through the ISSLConnection implementations. The tests rely on index 0 of servers being the
 * server whose certificate the clients accept, and index 1 being the one they refuse. The static
 * flag TinySSLConnection.throwsExceptionOnCertificateError decides whether the second server's
 * certificate is refused.
 */
package HTTPClient;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpsServer;

public class SSLConnectionTest
{
    private static HttpsServer[] servers;

    @BeforeClass
    public static void start() throws Exception
    {
        servers = SSLExample.serveTrustedAndUntrusted(new File("target"));
    }

    @AfterClass
    public static void stop()
    {
        servers[0].stop(0);
        servers[1].stop(0);
    }

    /**
     * Fetches from the server at the given index, using the port that the server's bound address
     * reports.
     */
    private static String fetch(ISSLConnection connection, int server) throws IOException
    {
        return SSLExample.fetch(connection, servers[server].getAddress().getPort());
    }

    @Test
    public void tinySSLConnectionFetchesAPageOverTLS() throws IOException
    {
        assertTrue(fetch(new TinySSLConnection(), 0).endsWith("\r\n\r\nhello over TLS"));
    }

    @Test
    public void iSaSiLkSSLConnectionFetchesAPageOverTLS() throws IOException
    {
        assertTrue(fetch(new iSaSiLkSSLConnection(), 0).endsWith("\r\n\r\nhello over TLS"));
    }

    @Test
    public void tinySSLConnectionRefusesAnUntrustedCertificateOnlyWhenTheFlagSaysSo() throws IOException
    {
        try
        {
            fetch(new TinySSLConnection(), 1);
            fail("untrusted certificate accepted");
        }
        catch (IOException expected)
        {
        }
        // The flag is static, so it applies to every TinySSLConnection made afterwards. Resetting
        // it in finally keeps the relaxed setting from reaching other tests.
        TinySSLConnection.throwsExceptionOnCertificateError = false;
        try
        {
            assertTrue(fetch(new TinySSLConnection(), 1).endsWith("hello over TLS"));
        }
        finally
        {
            TinySSLConnection.throwsExceptionOnCertificateError = true;
        }
    }
}
