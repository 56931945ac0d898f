// Stand-in for iaik.security.ssl.SSLClientContext of the commercial iSaSiLk SSL library, which no registry
// serves: the context of the client side, with the JDK's defaults of its SSLContext stand-in.
package iaik.security.ssl;

public class SSLClientContext extends SSLContext
{
}
