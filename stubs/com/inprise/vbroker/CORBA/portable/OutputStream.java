/*
 * Stand-in for VisiBroker's portable OutputStream (commercial, no registry serves it), a type of
 * the interceptors' signatures: the portable OutputStream.
 */
package com.inprise.vbroker.CORBA.portable;

public abstract class OutputStream extends org.omg.CORBA.portable.OutputStream
{
}
