/*
 * Puts GXCorbaApplicationServerException on CORBA streams for exception replies. write and read
 * must keep the same order: repository id first, then the message.
 */
package com.genexus.distributed.corba.interfaces;

/**
 * Marshals GXCorbaApplicationServerException: its repository id, then its message.
 */
abstract public class GXCorbaApplicationServerExceptionHelper
{
  private static String  _id = "IDL:com/genexus/distributed/corba/interfaces/GXCorbaApplicationServerException:1.0";

  public static String id ()
  {
    return _id;
  }

  public static GXCorbaApplicationServerException read (org.omg.CORBA.portable.InputStream istream)
  {
    // read the ID
    istream.read_string ();
    // The id is read only to step past it; the stub compares ids before it calls read.
    return new GXCorbaApplicationServerException (istream.read_string ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, GXCorbaApplicationServerException value)
  {
    // write the repository ID
    ostream.write_string (id ());
    ostream.write_string (value.getMessage ());
  }
}
