/*
 * Client side of the remote procedure interface. execute sends the packed parameters and returns
 * the packed result, and release sends a request with no arguments. Since no user exception is
 * declared, every ApplicationException becomes MARSHAL.
 */
package com.genexus.distributed.corba.interfaces;

/**
 * Client proxy of IGXRemoteCorba: each call is a request to the object's servant.
 */
public class _IGXRemoteCorbaStub extends org.omg.CORBA.portable.ObjectImpl implements IGXRemoteCorba
{

  public byte[] execute (byte[] parms)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      // Asks for a reply, so the caller blocks in _invoke until the servant's result arrives.
      org.omg.CORBA.portable.OutputStream $out = _request ("execute", true);
      bytearrayHelper.write ($out, parms);
      $in = _invoke ($out);
      byte $result[] = bytearrayHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // Resends the same parameters in a fresh request when the ORB asks for remarshalling.
      return execute (parms);
    } finally {
      _releaseReply ($in);
    }
  }

  public void release ()
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("release", true);
      $in = _invoke ($out);
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      release ();
    } finally {
      // Runs on every path, including when $in is still null because the send failed.
      _releaseReply ($in);
    }
  }

  private static String[] __ids = {
    "IDL:com/genexus/distributed/corba/interfaces/IGXRemoteCorba:1.0"};

  public String[] _ids ()
  {
    return (String[])__ids.clone ();
  }
}
