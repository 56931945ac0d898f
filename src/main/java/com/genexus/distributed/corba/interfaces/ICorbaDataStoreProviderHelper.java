/*
 * Moves ICorbaDataStoreProvider references across CORBA streams and narrows generic references to
 * that type, checked against its repository id. The servant writes one as a getDataStoreProvider
 * result, and the stub reads it back.
 */
package com.genexus.distributed.corba.interfaces;

abstract public class ICorbaDataStoreProviderHelper
{
  private static String  _id = "IDL:com/genexus/distributed/corba/interfaces/ICorbaDataStoreProvider:1.0";

  public static String id ()
  {
    return _id;
  }

  public static ICorbaDataStoreProvider read (org.omg.CORBA.portable.InputStream istream)
  {
    // Reads a reference, giving the stub as the class to build, and then narrows it like any other
    // reference.
    return narrow (istream.read_Object (_ICorbaDataStoreProviderStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ICorbaDataStoreProvider value)
  {
    // Only the object reference is written, so later calls on it go back to the server.
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static ICorbaDataStoreProvider narrow (org.omg.CORBA.Object obj)
  {
    // null stays null and a local object of the type is returned as is. A mismatched id raises
    // BAD_PARAM; otherwise a new stub shares the delegate.
    if (obj == null)
      return null;
    else if (obj instanceof ICorbaDataStoreProvider)
      return (ICorbaDataStoreProvider)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _ICorbaDataStoreProviderStub stub = new _ICorbaDataStoreProviderStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }
}
