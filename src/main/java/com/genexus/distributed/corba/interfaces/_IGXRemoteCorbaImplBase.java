/*
 * Server side of the remote procedure interface. _invoke maps the operation name to a case, reads
 * the packed parameters, calls the subclass's execute or release and writes the reply. Neither
 * operation declares an application exception, so there is no exception reply, and anything an
 * operation throws propagates out of _invoke to the ORB.
 */
package com.genexus.distributed.corba.interfaces;

/**
 * Servant base of IGXRemoteCorba: it reads each request's arguments, calls the operation and
 * writes its result.
 */
public abstract class _IGXRemoteCorbaImplBase extends org.omg.CORBA.portable.ObjectImpl
                implements IGXRemoteCorba, org.omg.CORBA.portable.InvokeHandler
{

  public _IGXRemoteCorbaImplBase ()
  {
  }

  /**
   * Maps each operation name to its case number: execute is 0 and release is 1, matching the
   * switch below.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("execute", new java.lang.Integer (0));
    _methods.put ("release", new java.lang.Integer (1));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    // Unknown operation names fail with BAD_OPERATION before any argument is read.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {
       case 0:  // IGXRemoteCorba/execute
       {
         byte parms[] = bytearrayHelper.read (in);
         byte $result[] = null;
         $result = this.execute (parms);
         out = $rh.createReply();
         // The result is written in the same length-prefixed form as the parameters, so a null
         // result throws while being written.
         bytearrayHelper.write (out, $result);
         break;
       }

       case 1:  // IGXRemoteCorba/release
       {
         this.release ();
         out = $rh.createReply();
         break;
       }

       default:
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    return out;
  }

  private static String[] __ids = {
    "IDL:com/genexus/distributed/corba/interfaces/IGXRemoteCorba:1.0"};

  public String[] _ids ()
  {
    return (String[])__ids.clone ();
  }
}
