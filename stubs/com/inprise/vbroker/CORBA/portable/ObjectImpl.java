/*
 * Stand-in for VisiBroker's ObjectImpl (commercial, no registry serves it), the base of the IDL
 * stubs: the portable ObjectImpl, whose delegate is the glassfish ORB's.
 */
package com.inprise.vbroker.CORBA.portable;

public abstract class ObjectImpl extends org.omg.CORBA.portable.ObjectImpl
{
}
