/*
 * Turns generic CORBA references into typed application server references. narrow checks the
 * repository id and wraps the reference's delegate in a stub, and bind asks the VisiBroker ORB for
 * the object registered under a name and then narrows it.
 */
package com.genexus.distributed.visibroker.interfaces;

/**
 * Narrows, reads and writes references of the IDL interface ICorbaApplicationServerSolis.
 */
public final class ICorbaApplicationServerSolisHelper {
   public static String id() {
         return "IDL:com/genexus/distributed/visibroker/interfaces/ICorbaApplicationServerSolis:1.0";
   }

   /**
    * A null reference stays null, and an object already of this type is returned as it is. A
    * reference whose _is_a rejects the id throws BAD_PARAM.
    */
   public static ICorbaApplicationServerSolis narrow(final org.omg.CORBA.Object _obj) {
         if(_obj == null)
               return null;
         if(_obj instanceof ICorbaApplicationServerSolis)
               return (ICorbaApplicationServerSolis)_obj;
         if(!_obj._is_a(id()))
               throw new org.omg.CORBA.BAD_PARAM();
         // The new stub takes over the reference's delegate, so its calls go to the same remote
         // object.
         final _ICorbaApplicationServerSolisStub _stub = new _ICorbaApplicationServerSolisStub();
         _stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_obj)._get_delegate());
         return _stub;
   }

   /**
    * The server object activated under name, found by the ORB's agent.
    */
   public static ICorbaApplicationServerSolis bind(final org.omg.CORBA.ORB _orb, final String name) {
         // The cast needs a VisiBroker ORB; any other ORB implementation throws ClassCastException
         // here.
         return narrow(((com.inprise.vbroker.orb.ORB)_orb).bind(id(), name));
   }
}
