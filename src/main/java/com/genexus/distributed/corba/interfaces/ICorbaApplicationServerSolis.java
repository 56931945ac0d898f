/*
 * Joins the server's operations to CORBA object identity, as the IDL mapping requires.
 */
package com.genexus.distributed.corba.interfaces;

public interface ICorbaApplicationServerSolis extends ICorbaApplicationServerSolisOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity 
{
}
