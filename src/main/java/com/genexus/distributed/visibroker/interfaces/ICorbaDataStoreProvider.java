/*
 * Joins the data store operations with CORBA object behaviour, the type narrowed to.
 */
package com.genexus.distributed.visibroker.interfaces;

public interface ICorbaDataStoreProvider extends ICorbaDataStoreProviderOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
