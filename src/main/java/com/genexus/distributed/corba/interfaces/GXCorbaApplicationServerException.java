package com.genexus.distributed.corba.interfaces;

/**
 * IDL exception GXCorbaApplicationServerException { string message; }, written by hand in the
 * form an IDL compiler gives its Java mapping. Its message is the exception's own message, so
 * that whoever reports it shows the server's text.
 */
public final class GXCorbaApplicationServerException extends org.omg.CORBA.UserException
{
  /**
   * The message reaches UserException, and the Helper sends it and rebuilds it from it.
   */
  public GXCorbaApplicationServerException (String message)
  {
    super (message);
  }
}
