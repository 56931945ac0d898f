package com.genexus.distributed.corba.interfaces;

/**
 * IDL interface IGXRemoteCorba, one procedure object of the application server, written by hand
 * in the form an IDL compiler gives its Java mapping:
 * <pre>
 * interface IGXRemoteCorba {
 *   bytearray execute (in bytearray parms);
 *   void release ();
 * };
 * </pre>
 */
public interface IGXRemoteCorbaOperations 
{
  /**
   * No user exception is declared, so a failure arrives as a CORBA system exception.
   */
  byte[] execute (byte[] parms);
  void release ();
}
