/*
 * Converts between generic references and typed data store provider references. write sends a
 * provider as an object reference, as the application server skeleton does. read and narrow turn a
 * received reference into a stub.
 */
package com.genexus.distributed.visibroker.interfaces;

/**
 * Narrows, reads and writes references of the IDL interface ICorbaDataStoreProvider.
 */
public final class ICorbaDataStoreProviderHelper {
   public static String id() {
         return "IDL:com/genexus/distributed/visibroker/interfaces/ICorbaDataStoreProvider:1.0";
   }

   public static ICorbaDataStoreProvider narrow(final org.omg.CORBA.Object _obj) {
         if(_obj == null)
               return null;
         if(_obj instanceof ICorbaDataStoreProvider)
               return (ICorbaDataStoreProvider)_obj;
         // _is_a may ask the remote object, so narrowing a foreign reference can cost a round
         // trip.
         if(!_obj._is_a(id()))
               throw new org.omg.CORBA.BAD_PARAM();
         final _ICorbaDataStoreProviderStub _stub = new _ICorbaDataStoreProviderStub();
         _stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_obj)._get_delegate());
         return _stub;
   }

   public static ICorbaDataStoreProvider read(final org.omg.CORBA.portable.InputStream _input) {
         // read_Object with the stub class gives an instance of _ICorbaDataStoreProviderStub bound
         // to the received reference, so the cast holds.
         return (ICorbaDataStoreProvider)_input.read_Object(_ICorbaDataStoreProviderStub.class);
   }

   public static void write(final org.omg.CORBA.portable.OutputStream _output, final ICorbaDataStoreProvider _vis_value) {
         _output.write_Object(_vis_value);
   }
}
