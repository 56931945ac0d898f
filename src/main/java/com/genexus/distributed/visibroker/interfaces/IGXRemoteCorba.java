/*
 * Joins the procedure operations with CORBA object behaviour, the type narrowed to.
 */
package com.genexus.distributed.visibroker.interfaces;

public interface IGXRemoteCorba extends IGXRemoteCorbaOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
