/*
 * Stand-in for VisiBroker's portable InputStream (commercial, no registry serves it), a type of
 * the interceptors' signatures: the portable InputStream.
 */
package com.inprise.vbroker.CORBA.portable;

public abstract class InputStream extends org.omg.CORBA.portable.InputStream
{
}
