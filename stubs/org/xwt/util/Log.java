// Stand-in for org.xwt.util.Log, the logging switches of the XWT project's TinySSL (outside code that
// no registry serves): TinySSLConnection turns them off, and the TinySSL stand-in logs nothing.
package org.xwt.util;

public class Log
{
    public static boolean on;
    public static boolean firstMessage;
    public static boolean verbose;
}
