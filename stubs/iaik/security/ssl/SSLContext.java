// Stand-in for iaik.security.ssl.SSLContext of the commercial iSaSiLk SSL library, which no registry serves:
// the settings that SSLSocket takes its TLS from, here the JDK's default javax.net.ssl context, which trusts
// the certificates of the JDK's trust store (javax.net.ssl.trustStore).
package iaik.security.ssl;

import javax.net.ssl.SSLSocketFactory;

public class SSLContext
{
    SSLSocketFactory getSocketFactory()
    {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
