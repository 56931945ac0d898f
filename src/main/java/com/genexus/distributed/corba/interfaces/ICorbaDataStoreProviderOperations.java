package com.genexus.distributed.corba.interfaces;

/**
 * IDL interface ICorbaDataStoreProvider, the cursors of one data store helper on the application
 * server, written by hand in the form an IDL compiler gives its Java mapping:
 * <pre>
 * interface ICorbaDataStoreProvider {
 *   bytearray execute (in bytearray args) raises (GXCorbaApplicationServerException);
 *   bytearray readNext (in long cursor) raises (GXCorbaApplicationServerException);
 *   void close (in long cursor) raises (GXCorbaApplicationServerException);
 *   void release ();
 * };
 * </pre>
 */
public interface ICorbaDataStoreProviderOperations 
{
  /**
   * Execute, readNext and close can raise GXCorbaApplicationServerException. Release cannot, so
   * its errors arrive only as system exceptions.
   */
  byte[] execute (byte[] args) throws GXCorbaApplicationServerException;
  byte[] readNext (int cursor) throws GXCorbaApplicationServerException;
  void close (int cursor) throws GXCorbaApplicationServerException;
  void release ();
}
