/*
 * Converts between generic references and typed procedure references. write sends the object that
 * getRemoteProcedure returns, and read and narrow turn a received reference into a stub.
 */
package com.genexus.distributed.visibroker.interfaces;

/**
 * Narrows, reads and writes references of the IDL interface IGXRemoteCorba.
 */
public final class IGXRemoteCorbaHelper {
   public static String id() {
         return "IDL:com/genexus/distributed/visibroker/interfaces/IGXRemoteCorba:1.0";
   }

   public static IGXRemoteCorba narrow(final org.omg.CORBA.Object _obj) {
         if(_obj == null)
               return null;
         if(_obj instanceof IGXRemoteCorba)
               return (IGXRemoteCorba)_obj;
         if(!_obj._is_a(id()))
               throw new org.omg.CORBA.BAD_PARAM();
         // The stub takes over the original reference's delegate, so its calls go to the same
         // remote procedure object.
         final _IGXRemoteCorbaStub _stub = new _IGXRemoteCorbaStub();
         _stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_obj)._get_delegate());
         return _stub;
   }

   public static IGXRemoteCorba read(final org.omg.CORBA.portable.InputStream _input) {
         // read_Object with the stub class yields a _IGXRemoteCorbaStub, which the cast relies on.
         return (IGXRemoteCorba)_input.read_Object(_IGXRemoteCorbaStub.class);
   }

   public static void write(final org.omg.CORBA.portable.OutputStream _output, final IGXRemoteCorba _vis_value) {
         _output.write_Object(_vis_value);
   }
}
