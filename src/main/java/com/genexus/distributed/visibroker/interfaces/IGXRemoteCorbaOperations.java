package com.genexus.distributed.visibroker.interfaces;

/**
 * The operations of the IDL interface IGXRemoteCorba: a procedure object on the server, and
 * release, which ends it.
 */
public interface IGXRemoteCorbaOperations
{
   /**
    * Neither operation declares a user exception, so the skeleton has no exception reply for them.
    */
   public byte[] execute(byte[] data);
   public void release();
}
