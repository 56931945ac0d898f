/*
 * Server-side dispatch for ICorbaApplicationServerSolis. The ORB calls _invoke with an operation
 * name, and a static table turns the name into a case number. Each case reads the arguments in the
 * order the stub wrote them, calls the abstract operation a subclass implements, and writes the
 * reply. Operations that raise GXCorbaApplicationServerException answer it with an exception
 * reply; in the others, any exception goes to the ORB.
 */
package com.genexus.distributed.corba.interfaces;

/**
 * Servant base of ICorbaApplicationServerSolis: it reads each request's arguments, calls the
 * operation and writes its result, or the GXCorbaApplicationServerException it raised.
 */
public abstract class _ICorbaApplicationServerSolisImplBase extends org.omg.CORBA.portable.ObjectImpl
                implements ICorbaApplicationServerSolis, org.omg.CORBA.portable.InvokeHandler
{

  public _ICorbaApplicationServerSolisImplBase ()
  {
  }

  /**
   * Maps each operation name to its switch case. A name added to only one of the two ends in
   * BAD_OPERATION, either at the lookup or at the default case.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("getRemoteProcedure", new java.lang.Integer (0));
    _methods.put ("getDataStoreProvider", new java.lang.Integer (1));
    _methods.put ("getNewHandle", new java.lang.Integer (2));
    _methods.put ("connect", new java.lang.Integer (3));
    _methods.put ("connect2", new java.lang.Integer (4));
    _methods.put ("disconnect", new java.lang.Integer (5));
    _methods.put ("commit", new java.lang.Integer (6));
    _methods.put ("rollback", new java.lang.Integer (7));
    _methods.put ("keepAlive", new java.lang.Integer (8));
    _methods.put ("getDBUser", new java.lang.Integer (9));
    _methods.put ("getServerDateTime", new java.lang.Integer (10));
    _methods.put ("setLocaleInfo", new java.lang.Integer (11));
    _methods.put ("setProperties", new java.lang.Integer (12));
    _methods.put ("getProperties", new java.lang.Integer (13));
    _methods.put ("getProperty", new java.lang.Integer (14));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    // An unknown name fails before any argument is read.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {
       case 0:  // ICorbaApplicationServerSolis/getRemoteProcedure
       {
         // Only GXCorbaApplicationServerException is caught, so a failure while reading the
         // arguments still goes to the ORB.
         try {
           String name = in.read_string ();
           int remoteHandle = in.read_long ();
           IGXRemoteCorba $result = null;
           $result = this.getRemoteProcedure (name, remoteHandle);
           // The reply is created only after the operation returns, so a raised exception never
           // leaves a normal reply half written.
           out = $rh.createReply();
           // Writes the procedure object's reference, which the client narrows back with
           // IGXRemoteCorbaHelper.read.
           IGXRemoteCorbaHelper.write (out, $result);
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           // The exception reply body is the repository id and then the message, which the stub
           // reads back with the same helper.
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 1:  // ICorbaApplicationServerSolis/getDataStoreProvider
       {
         try {
           String name = in.read_string ();
           int remoteHandle = in.read_long ();
           ICorbaDataStoreProvider $result = null;
           $result = this.getDataStoreProvider (name, remoteHandle);
           out = $rh.createReply();
           // Sends the provider's reference, not its state.
           ICorbaDataStoreProviderHelper.write (out, $result);
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       // This operation has no raises clause and so no try, and any exception here goes straight
       // to the ORB.
       case 2:  // ICorbaApplicationServerSolis/getNewHandle
       {
         String nameSpace = in.read_string ();
         boolean reuse = in.read_boolean ();
         int $result = (int)0;
         $result = this.getNewHandle (nameSpace, reuse);
         out = $rh.createReply();
         // IDL long is 32 bits, so the Java int handle fits write_long exactly.
         out.write_long ($result);
         break;
       }

       case 3:  // ICorbaApplicationServerSolis/connect
       {
         try {
           // The handle comes first, then three strings read in order: server, user and password.
           int remoteHandle = in.read_long ();
           String server = in.read_string ();
           String user = in.read_string ();
           String pwd = in.read_string ();
           this.connect (remoteHandle, server, user, pwd);
           // The reply of a void operation has no body after createReply.
           out = $rh.createReply();
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 4:  // ICorbaApplicationServerSolis/connect2
       {
         try {
           int remoteHandle = in.read_long ();
           String datastore = in.read_string ();
           this.connect2 (remoteHandle, datastore);
           out = $rh.createReply();
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 5:  // ICorbaApplicationServerSolis/disconnect
       {
         // disconnect and keepAlive have no raises clause, so they have no exception reply.
         int remoteHandle = in.read_long ();
         this.disconnect (remoteHandle);
         out = $rh.createReply();
         break;
       }

       case 6:  // ICorbaApplicationServerSolis/commit
       {
         try {
           int remoteHandle = in.read_long ();
           String dataSourceName = in.read_string ();
           this.commit (remoteHandle, dataSourceName);
           out = $rh.createReply();
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 7:  // ICorbaApplicationServerSolis/rollback
       {
         try {
           int remoteHandle = in.read_long ();
           String dataSourceName = in.read_string ();
           this.rollback (remoteHandle, dataSourceName);
           out = $rh.createReply();
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 8:  // ICorbaApplicationServerSolis/keepAlive
       {
         int remoteHandle = in.read_long ();
         this.keepAlive (remoteHandle);
         out = $rh.createReply();
         break;
       }

       case 9:  // ICorbaApplicationServerSolis/getDBUser
       {
         try {
           int remoteHandle = in.read_long ();
           String dataSourceName = in.read_string ();
           String $result = null;
           $result = this.getDBUser (remoteHandle, dataSourceName);
           out = $rh.createReply();
           out.write_string ($result);
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 10:  // ICorbaApplicationServerSolis/getServerDateTime
       {
         try {
           int remoteHandle = in.read_long ();
           String datastore = in.read_string ();
           long $result = (long)0;
           $result = this.getServerDateTime (remoteHandle, datastore);
           out = $rh.createReply();
           // The server time travels as an IDL long long, which is 64 bits, the width of a Java
           // long.
           out.write_longlong ($result);
         } catch (GXCorbaApplicationServerException $ex) {
           out = $rh.createExceptionReply ();
           GXCorbaApplicationServerExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 11:  // ICorbaApplicationServerSolis/setLocaleInfo
       {
         int remoteHandle = in.read_long ();
         // Byte arrays go through bytearrayHelper in both directions, matching the stub's writes.
         byte localeInfo[] = bytearrayHelper.read (in);
         this.setLocaleInfo (remoteHandle, localeInfo);
         out = $rh.createReply();
         break;
       }

       case 12:  // ICorbaApplicationServerSolis/setProperties
       {
         int remoteHandle = in.read_long ();
         byte properties[] = bytearrayHelper.read (in);
         this.setProperties (remoteHandle, properties);
         out = $rh.createReply();
         break;
       }

       case 13:  // ICorbaApplicationServerSolis/getProperties
       {
         int remoteHandle = in.read_long ();
         byte $result[] = null;
         $result = this.getProperties (remoteHandle);
         out = $rh.createReply();
         // The properties return as a byte array written by bytearrayHelper.
         bytearrayHelper.write (out, $result);
         break;
       }

       case 14:  // ICorbaApplicationServerSolis/getProperty
       {
         int remoteHandle = in.read_long ();
         String findMe = in.read_string ();
         String $result = null;
         $result = this.getProperty (remoteHandle, findMe);
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       default:
         // Unreachable while the table and the switch agree.
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    // out is non-null on every path that reaches here, because each case creates either a reply or
    // an exception reply.
    return out;
  }

  /**
   * The one repository id this servant answers to.
   */
  private static String[] __ids = {
    "IDL:com/genexus/distributed/corba/interfaces/ICorbaApplicationServerSolis:1.0"};

  public String[] _ids ()
  {
    // Returns a copy, so a caller changing the returned array cannot change the shared one.
    return (String[])__ids.clone ();
  }
}
