/*
 * Client-side proxy with two operations, execute on a byte array and release. Each either marshals
 * the call through the ORB or, when the object lives in this process, calls the servant directly
 * as IGXRemoteCorbaOperations. Both methods loop until they return, retrying after a
 * RemarshalException or when _servant_preinvoke yields no servant. Neither operation declares a
 * user exception, so any ApplicationException from the server becomes CORBA UNKNOWN with its id.
 */
package com.genexus.distributed.visibroker.interfaces;

public class _IGXRemoteCorbaStub extends com.inprise.vbroker.CORBA.portable.ObjectImpl implements IGXRemoteCorba {
   private static String[] __ids = {"IDL:com/genexus/distributed/visibroker/interfaces/IGXRemoteCorba:1.0"};
   public String[] _ids() {
         return __ids;
   }

   /**
    * data travels as a length-prefixed octet sequence through bytearrayHelper, and the reply is
    * decoded the same way; on the remote path a null data throws NullPointerException when its
    * length is read.
    */
   public byte[] execute (byte[] data)
   {
      
      
      while (true) {
         if (!this._is_local()) {
            org.omg.CORBA.portable.OutputStream _output_stream = null;
            org.omg.CORBA.portable.InputStream _input_stream = null;
            
            try
            {
               
               _output_stream = this._request("execute", true);
               
               bytearrayHelper.write(_output_stream, data);
               _input_stream = this._invoke(_output_stream);
               
               byte[] _result = bytearrayHelper.read(_input_stream);
               
               return _result;
            }
            catch(final org.omg.CORBA.portable.ApplicationException _exception)
            {
               
               _exception.getInputStream();
               final String _exception_id = _exception.getId();
               
               throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _exception_id);
            }
            catch(final org.omg.CORBA.portable.RemarshalException _exception)
            {
               // the request is sent again
            }
            finally
            {
               // Runs on every exit, including a retry, so each attempt's reply is released;
               // _input_stream stays null when _invoke did not return.
               this._releaseReply(_input_stream);
               
            }
         }
         else
         {
            final org.omg.CORBA.portable.ServantObject _servant_object = this._servant_preinvoke("execute", _opsClass);
            // Null means the servant cannot be used locally right now; continue starts over and
            // checks _is_local() again.
            if (_servant_object == null) continue;
            final IGXRemoteCorbaOperations _servant = (IGXRemoteCorbaOperations)_servant_object.servant;
            
            try
            {
               return _servant.execute (data);
            }
            finally
            {
               // Ends the borrow opened by _servant_preinvoke, even if the servant throws.
               this._servant_postinvoke(_servant_object);
            }
         }
      }
   }

   /**
    * Sends no arguments and reads no result, but the two-way request still waits for the server's
    * reply before returning.
    */
   public void release ()
   {
      
      
      while (true) {
         if (!this._is_local()) {
            org.omg.CORBA.portable.OutputStream _output_stream = null;
            org.omg.CORBA.portable.InputStream _input_stream = null;
            
            try
            {
               
               _output_stream = this._request("release", true);
               
               _input_stream = this._invoke(_output_stream);
               return;
            }
            catch(final org.omg.CORBA.portable.ApplicationException _exception)
            {
               
               _exception.getInputStream();
               final String _exception_id = _exception.getId();
               
               throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _exception_id);
            }
            catch(final org.omg.CORBA.portable.RemarshalException _exception)
            {
               // the request is sent again
            }
            finally
            {
               this._releaseReply(_input_stream);
               
            }
         }
         else
         {
            final org.omg.CORBA.portable.ServantObject _servant_object = this._servant_preinvoke("release", _opsClass);
            if (_servant_object == null) continue;
            final IGXRemoteCorbaOperations _servant = (IGXRemoteCorbaOperations)_servant_object.servant;
            
            try
            {
               _servant.release ();
               return;
            }
            finally
            {
               this._servant_postinvoke(_servant_object);
            }
         }
      }
   }

   
   static Class igxRemoteCorbaOperationsClass;
   /**
    * The operations interface is loaded by name once, at class initialization, and passed to
    * _servant_preinvoke so the local servant can be cast; a missing class surfaces as
    * NoClassDefFoundError.
    */
   public static final Class _opsClass = _IGXRemoteCorbaStub.igxRemoteCorbaOperationsClass == null ? _IGXRemoteCorbaStub.igxRemoteCorbaOperationsClass = _IGXRemoteCorbaStub.loadClass("com.genexus.distributed.visibroker.interfaces.IGXRemoteCorbaOperations") : _IGXRemoteCorbaStub.igxRemoteCorbaOperationsClass;
   static Class loadClass(final String clName) {
         try {
            return Class.forName(clName);
         } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
   }
}
