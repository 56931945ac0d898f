/*
 * Client-side proxy for four operations: running a request given as a byte array, reading the next
 * byte-array result for an int cursor, closing that cursor, and releasing the remote object. Each
 * call goes either across the ORB or straight to a servant in the same process. On the remote path
 * each method marshals its arguments with bytearrayHelper or write_long, invokes, and decodes the
 * byte-array reply. On the local path it borrows the servant through _servant_preinvoke, calls it
 * as ICorbaDataStoreProviderOperations, and hands it back in a finally block. A server-side
 * GXCorbaApplicationServerException is rebuilt from the reply and rethrown, and any other user
 * exception becomes CORBA UNKNOWN.
 */
package com.genexus.distributed.visibroker.interfaces;

public class _ICorbaDataStoreProviderStub extends com.inprise.vbroker.CORBA.portable.ObjectImpl implements ICorbaDataStoreProvider {
   /**
    * Single repository id reported through _ids(), which the ORB consults when it checks the
    * interface type of this reference.
    */
   private static String[] __ids = {"IDL:com/genexus/distributed/visibroker/interfaces/ICorbaDataStoreProvider:1.0"};
   public String[] _ids() {
         return __ids;
   }

   /**
    * Sends parms as a length-prefixed octet sequence and decodes the reply the same way; on the
    * remote path the returned array is newly read from the reply, while on the local path it is
    * whatever the servant returns.
    */
   public byte[] execute (byte[] parms) throws GXCorbaApplicationServerException
   {
      
      
      // The loop repeats only after a remote call is remarshalled or when no local servant can be
      // obtained; every other path returns or throws.
      while (true) {
         // Checked again on every pass, so a retry may take the other path.
         if (!this._is_local()) {
            org.omg.CORBA.portable.OutputStream _output_stream = null;
            org.omg.CORBA.portable.InputStream _input_stream = null;
            
            try
            {
               
               // The true flag asks for a two-way call, so _invoke waits for the reply stream that
               // is read below.
               _output_stream = this._request("execute", true);
               
               bytearrayHelper.write(_output_stream, parms);
               _input_stream = this._invoke(_output_stream);
               
               // The reply is a 32-bit length followed by that many octets; see
               // bytearrayHelper.read.
               byte[] _result = bytearrayHelper.read(_input_stream);
               
               return _result;
            }
            catch(final org.omg.CORBA.portable.ApplicationException _exception)
            {
               
               _exception.getInputStream();
               // The id names the IDL user exception the server raised; only
               // GXCorbaApplicationServerException is declared for this operation, so only that
               // one is unmarshalled and rethrown as itself.
               final String _exception_id = _exception.getId();
               
               if (_exception_id.equals(GXCorbaApplicationServerExceptionHelper.id()))
               {
                  throw GXCorbaApplicationServerExceptionHelper.read(_exception.getInputStream());
               }
               else
               {
                  // Any other id is unknown to this interface and is reported as a CORBA system
                  // exception carrying that id.
                  throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _exception_id);
               }
            }
            catch(final org.omg.CORBA.portable.RemarshalException _exception)
            {
               // the request is sent again
            }
            finally
            {
               // Runs on every exit, including a remarshal retry, so each attempt's reply goes
               // back to the ORB before the next attempt; _input_stream is still null when the
               // failure came before _invoke returned.
               this._releaseReply(_input_stream);
               
            }
         }
         else
         {
            // _opsClass tells the ORB which type the servant must have; a null result means the
            // local call cannot be made now, and continue starts over, possibly on the remote
            // path.
            final org.omg.CORBA.portable.ServantObject _servant_object = this._servant_preinvoke("execute", _opsClass);
            if (_servant_object == null) continue;
            // This cast relies on the _opsClass passed to _servant_preinvoke.
            final ICorbaDataStoreProviderOperations _servant = (ICorbaDataStoreProviderOperations)_servant_object.servant;
            
            try
            {
               return _servant.execute (parms);
            }
            finally
            {
               // Paired with _servant_preinvoke and run even when the servant throws, so every
               // borrow is ended.
               this._servant_postinvoke(_servant_object);
            }
         }
      }
   }

   /**
    * Same flow as execute, but the only argument is the int cursor, written as a 32-bit CORBA
    * long.
    */
   public byte[] readNext (int cursor) throws GXCorbaApplicationServerException
   {
      
      
      while (true) {
         if (!this._is_local()) {
            org.omg.CORBA.portable.OutputStream _output_stream = null;
            org.omg.CORBA.portable.InputStream _input_stream = null;
            
            try
            {
               
               _output_stream = this._request("readNext", true);
               
               _output_stream.write_long( cursor);
               _input_stream = this._invoke(_output_stream);
               
               byte[] _result = bytearrayHelper.read(_input_stream);
               
               return _result;
            }
            catch(final org.omg.CORBA.portable.ApplicationException _exception)
            {
               
               _exception.getInputStream();
               final String _exception_id = _exception.getId();
               
               if (_exception_id.equals(GXCorbaApplicationServerExceptionHelper.id()))
               {
                  throw GXCorbaApplicationServerExceptionHelper.read(_exception.getInputStream());
               }
               else
               {
                  throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _exception_id);
               }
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
            final org.omg.CORBA.portable.ServantObject _servant_object = this._servant_preinvoke("readNext", _opsClass);
            if (_servant_object == null) continue;
            final ICorbaDataStoreProviderOperations _servant = (ICorbaDataStoreProviderOperations)_servant_object.servant;
            
            try
            {
               return _servant.readNext (cursor);
            }
            finally
            {
               this._servant_postinvoke(_servant_object);
            }
         }
      }
   }

   public void close (int cursor) throws GXCorbaApplicationServerException
   {
      
      
      while (true) {
         if (!this._is_local()) {
            org.omg.CORBA.portable.OutputStream _output_stream = null;
            org.omg.CORBA.portable.InputStream _input_stream = null;
            
            try
            {
               
               _output_stream = this._request("close", true);
               
               _output_stream.write_long( cursor);
               _input_stream = this._invoke(_output_stream);
               
               // close has no result, so the reply matters only for exceptions and is released in
               // finally.
               return;
            }
            catch(final org.omg.CORBA.portable.ApplicationException _exception)
            {
               
               _exception.getInputStream();
               final String _exception_id = _exception.getId();
               
               if (_exception_id.equals(GXCorbaApplicationServerExceptionHelper.id()))
               {
                  throw GXCorbaApplicationServerExceptionHelper.read(_exception.getInputStream());
               }
               else
               {
                  throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _exception_id);
               }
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
            final org.omg.CORBA.portable.ServantObject _servant_object = this._servant_preinvoke("close", _opsClass);
            if (_servant_object == null) continue;
            final ICorbaDataStoreProviderOperations _servant = (ICorbaDataStoreProviderOperations)_servant_object.servant;
            
            try
            {
               _servant.close (cursor);
               return;
            }
            finally
            {
               this._servant_postinvoke(_servant_object);
            }
         }
      }
   }

   /**
    * Unlike the other three operations, release declares no user exception, so every
    * ApplicationException id ends as UNKNOWN.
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
            final ICorbaDataStoreProviderOperations _servant = (ICorbaDataStoreProviderOperations)_servant_object.servant;
            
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

   
   /**
    * Cache for the operations interface class, filled while _opsClass is initialized.
    */
   static Class icorbaDataStoreProviderOperationsClass;
   /**
    * Resolved by name when the class is initialized; if the operations interface is missing,
    * loadClass throws NoClassDefFoundError and the stub class fails to initialize.
    */
   public static final Class _opsClass = _ICorbaDataStoreProviderStub.icorbaDataStoreProviderOperationsClass == null ? _ICorbaDataStoreProviderStub.icorbaDataStoreProviderOperationsClass = _ICorbaDataStoreProviderStub.loadClass("com.genexus.distributed.visibroker.interfaces.ICorbaDataStoreProviderOperations") : _ICorbaDataStoreProviderStub.icorbaDataStoreProviderOperationsClass;
   /**
    * Turns the checked ClassNotFoundException into an unchecked error so it can be used in a
    * static field initializer.
    */
   static Class loadClass(final String clName) {
         try {
            return Class.forName(clName);
         } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
   }
}
