// Stand-in for org.xwt.TinySSL, the XWT project's small SSL client socket (outside code that no registry
// serves). It connects plainly and, at negotiate(), hands the TLS handshake and the traffic to the JDK's
// javax.net.ssl; the server's certificate is checked against the JDK's trust store (javax.net.ssl.trustStore)
// unless throwsExceptionOnCertificateError is false.
package org.xwt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TinySSL extends Socket
{
    public static boolean throwsExceptionOnCertificateError = true;

    private final String host;
    private SSLSocket ssl;

    public TinySSL(String host, int port, boolean negotiateImmediately) throws IOException
    {
        super(host, port);
        this.host = host;
        if (negotiateImmediately) negotiate();
    }

    public void negotiate() throws IOException
    {
        SSLSocket s = (SSLSocket) factory().createSocket(this, host, getPort(), false);
        s.startHandshake(); // over the plain streams: ssl is still null
        ssl = s;
    }

    private static SSLSocketFactory factory() throws IOException
    {
        if (throwsExceptionOnCertificateError) return (SSLSocketFactory) SSLSocketFactory.getDefault();
        TrustManager any = new X509TrustManager()
        {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {}
            public void checkServerTrusted(X509Certificate[] chain, String authType) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        };
        try
        {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] { any }, null);
            return context.getSocketFactory();
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException(e);
        }
    }

    public InputStream getInputStream() throws IOException
    {
        return ssl == null ? super.getInputStream() : ssl.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException
    {
        return ssl == null ? super.getOutputStream() : ssl.getOutputStream();
    }

    public synchronized void close() throws IOException
    {
        if (ssl != null) ssl.close();
        super.close();
    }
}
