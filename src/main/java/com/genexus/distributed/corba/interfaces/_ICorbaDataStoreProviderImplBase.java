/*
 * Server side of the data store provider interface. The ORB hands each incoming request to _invoke
 * with the operation name, the argument stream and a response handler. _invoke finds the name in
 * the static table, reads the arguments in order, calls the abstract operation that a subclass
 * implements and writes the reply. Of the four operations, only release raises no application
 * exception, so it is the only one without an exception reply.
 */
package com.genexus.distributed.corba.interfaces;

/**
 * Servant base of ICorbaDataStoreProvider: it reads each request's arguments, calls the operation
 * and writes its result, or the GXCorbaApplicationServerException it raised.
 */
public abstract class _ICorbaDataStoreProviderImplBase extends org.omg.CORBA.portable.ObjectImpl
                implements ICorbaDataStoreProvider, org.omg.CORBA.portable.InvokeHandler
{

  public _ICorbaDataStoreProviderImplBase ()
  {
  }

  /**
   * Maps each operation name to the switch case that handles it. The table is filled once when the
   * class loads and is only read after that.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("execute", new java.lang.Integer (0));
    _methods.put ("readNext", new java.lang.Integer (1));
    _methods.put ("close", new java.lang.Integer (2));
    _methods.put ("release", new java.lang.Integer (3));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    // An unknown operation name fails with BAD_OPERATION before any argument is read.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {
       case 0:  // ICorbaDataStoreProvider/execute
       {
         try {
           byte args[] = bytearrayHelper.read (in);
           byte $result[] = null;
           $result = this.execute (args);
           // The reply is created only after the operation returns. If the operation throws
           // GXCorbaApplicationServerException, no normal reply exists, and the catch creates an
           // exception reply instead.
           out = $rh.createReply();
           bytearrayHelper.write (out, $result);
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 1:  // ICorbaDataStoreProvider/readNext
       {
         try {
           // The cursor travels as an IDL long, a 32-bit value that maps to a Java int.
           int cursor = in.read_long ();
           byte $result[] = null;
           $result = this.readNext (cursor);
           out = $rh.createReply();
           bytearrayHelper.write (out, $result);
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 2:  // ICorbaDataStoreProvider/close
       {
         try {
           int cursor = in.read_long ();
           this.close (cursor);
           out = $rh.createReply();
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 3:  // ICorbaDataStoreProvider/release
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
    "IDL:com/genexus/distributed/corba/interfaces/ICorbaDataStoreProvider:1.0"};

  public String[] _ids ()
  {
    // Returns a copy, so a caller that changes the array cannot change the shared list of
    // repository ids.
    return (String[])__ids.clone ();
  }
}
