/*
 * Converts byte arrays to and from the CORBA wire format and CORBA Any values for the bytearray
 * IDL type. read and write use a 32-bit length followed by raw octets. insert and extract wrap the
 * array in a bytearrayHolder. type() builds the TypeCode on first use and caches it.
 */
package com.genexus.distributed.visibroker.interfaces;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class bytearrayHelper {
   private static TypeCode _type;
   private static boolean _initializing;

   private static org.omg.CORBA.ORB _orb() {
         return ORB.init();
   }

   public static byte[] read(final org.omg.CORBA.portable.InputStream _input) {
         final int size_70 = _input.read_long();
         // A negative length from the stream throws NegativeArraySizeException here; a length of
         // zero gives an empty array.
         final byte[] _vis_object = new byte[size_70];

         _input.read_octet_array(_vis_object, 0, _vis_object.length);
         return _vis_object;
   }

   /**
    * Example: {7, 8, 9} goes out as length 3 and then three octets; a null array throws
    * NullPointerException before anything is written.
    */
   public static void write(final org.omg.CORBA.portable.OutputStream _output, final byte[] _vis_value) {
         _output.write_long(_vis_value.length);
         _output.write_octet_array(_vis_value, 0, _vis_value.length);
   }

   public static void insert(final org.omg.CORBA.Any any, final byte[] _vis_value) {
         any.type(type());
         any.insert_Streamable(new bytearrayHolder(
               _vis_value
               ));
   }


   public static byte[] extract(final org.omg.CORBA.Any any) {
         byte[] _vis_value;
         // A VisiBroker Any can hand the holder back directly; any other Any is decoded from its
         // input stream with read.
         if(any instanceof com.inprise.vbroker.CORBA.Any) {
               final bytearrayHolder _vis_holder = new bytearrayHolder();
               ((com.inprise.vbroker.CORBA.Any)any).extract_Streamable(_vis_holder);
               _vis_value = _vis_holder.value;
         } else {
               _vis_value = read(any.create_input_stream());
         }
         return _vis_value;
   }

   static Class typeCodeClass;
   public static TypeCode type() {
         if(_type == null) {
               final Class clz = typeCodeClass == null ? typeCodeClass = loadClass("org.omg.CORBA.TypeCode") : typeCodeClass;

               // Checked again under the lock, so concurrent first calls build _type only once.
               synchronized(clz) {
                  if(_type == null) {
                     TypeCode _vis_seqtc;
                     // A bound of 0 makes an unbounded sequence of octets, which is then aliased
                     // under id() with the name bytearray.
                     _vis_seqtc = _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
                     _type = _orb().create_alias_tc(id(), "bytearray", _vis_seqtc);
                  }
               }
         }
         return _type;
   }

   public static String id() {
         return "IDL:com/genexus/distributed/visibroker/interfaces/bytearray:1.0";
   }

   static Class loadClass(final String clName) {
         try {
               return Class.forName(clName);
         } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
         }
   }
}
