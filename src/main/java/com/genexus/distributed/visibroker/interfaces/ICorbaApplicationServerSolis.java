/*
 * Joins the server's operations with CORBA object behaviour, the type the helper narrows to.
 */
package com.genexus.distributed.visibroker.interfaces;

public interface ICorbaApplicationServerSolis extends ICorbaApplicationServerSolisOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
