package com.genexus.distributed.visibroker.interfaces;

/**
 * IDL exception GXCorbaApplicationServerException { string message; }: its message is the
 * exception's own, so that whoever reports it shows the server's text.
 */
public final class GXCorbaApplicationServerException extends org.omg.CORBA.UserException
{
   public GXCorbaApplicationServerException(String message)
   {
      // The message goes to the superclass so that getMessage, which the helper writes, returns
      // it.
      super(message);
   }
}
