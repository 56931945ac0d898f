/*
 * Joins the data store provider's operations to CORBA object identity, per the IDL mapping.
 */
package com.genexus.distributed.corba.interfaces;

public interface ICorbaDataStoreProvider extends ICorbaDataStoreProviderOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity 
{
}
