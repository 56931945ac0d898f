/*
 * Joins a remote procedure's operations to CORBA object identity, per the IDL mapping.
 */
package com.genexus.distributed.corba.interfaces;

public interface IGXRemoteCorba extends IGXRemoteCorbaOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity 
{
}
