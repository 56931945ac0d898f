/*
 * Turns a generic CORBA reference into an ICorbaApplicationServerSolis, checked against the
 * repository id below.
 */
package com.genexus.distributed.corba.interfaces;

abstract public class ICorbaApplicationServerSolisHelper
{
  private static String  _id = "IDL:com/genexus/distributed/corba/interfaces/ICorbaApplicationServerSolis:1.0";

  public static String id ()
  {
    return _id;
  }

  public static ICorbaApplicationServerSolis narrow (org.omg.CORBA.Object obj)
  {
    // null passes through, and an object already of the type is returned as is. A reference whose
    // _is_a rejects the id raises BAD_PARAM.
    if (obj == null)
      return null;
    else if (obj instanceof ICorbaApplicationServerSolis)
      return (ICorbaApplicationServerSolis)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      // Otherwise a new stub takes over the reference's delegate, so the stub's requests go
      // through that delegate.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _ICorbaApplicationServerSolisStub stub = new _ICorbaApplicationServerSolisStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }
}
