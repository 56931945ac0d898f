/*
 * Moves IGXRemoteCorba references across CORBA streams. The servant writes one as the
 * getRemoteProcedure result, and the stub reads it back here.
 */
package com.genexus.distributed.corba.interfaces;

abstract public class IGXRemoteCorbaHelper
{
  private static String  _id = "IDL:com/genexus/distributed/corba/interfaces/IGXRemoteCorba:1.0";

  public static String id ()
  {
    return _id;
  }

  public static IGXRemoteCorba read (org.omg.CORBA.portable.InputStream istream)
  {
    // read narrows what it reads, so a reference of another type raises BAD_PARAM.
    return narrow (istream.read_Object (_IGXRemoteCorbaStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, IGXRemoteCorba value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static IGXRemoteCorba narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof IGXRemoteCorba)
      return (IGXRemoteCorba)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      // A new stub reuses the delegate of the given reference.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _IGXRemoteCorbaStub stub = new _IGXRemoteCorbaStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }
}
