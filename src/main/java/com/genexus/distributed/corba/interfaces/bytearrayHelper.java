/*
 * Reads and writes a byte array as a 32-bit length followed by that many octets. For example, {7,
 * 8} goes out as 2, 7, 8.
 */
package com.genexus.distributed.corba.interfaces;

/**
 * Marshals the IDL alias bytearray (typedef sequence<octet> bytearray): its length, then its
 * octets.
 */
abstract public class bytearrayHelper
{
  private static String  _id = "IDL:com/genexus/distributed/corba/interfaces/bytearray:1.0";

  public static String id ()
  {
    return _id;
  }

  public static byte[] read (org.omg.CORBA.portable.InputStream istream)
  {
    byte value[] = null;
    int _len0 = istream.read_long ();
    // A negative length from the stream makes this allocation throw NegativeArraySizeException,
    // while a length of zero gives an empty array.
    value = new byte[_len0];
    istream.read_octet_array (value, 0, _len0);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] value)
  {
    // A null array throws NullPointerException here, before anything is written.
    ostream.write_long (value.length);
    ostream.write_octet_array (value, 0, value.length);
  }
}
