package com.genexus.distributed.visibroker.interfaces;

/**
 * The operations of the IDL interface ICorbaDataStoreProvider: a data store helper's cursors on
 * the server, and release, which ends the remote object.
 */
public interface ICorbaDataStoreProviderOperations
{
   public byte[] execute(byte[] parms) throws GXCorbaApplicationServerException;
   public byte[] readNext(int cursor) throws GXCorbaApplicationServerException;
   public void close(int cursor) throws GXCorbaApplicationServerException;
   /**
    * release declares no user exception, so the skeleton never answers it with one.
    */
   public void release();
}
