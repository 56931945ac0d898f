/*
 * Converts short arrays to and from the CORBA wire format and CORBA Any values for the shortarray
 * IDL type, in the same way bytearrayHelper handles bytes. read and write send a 32-bit element
 * count followed by the 16-bit values. insert and extract go through shortarrayHolder. type()
 * builds an alias TypeCode over an unbounded sequence of short on first use and caches it.
 */
package com.genexus.distributed.visibroker.interfaces;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class shortarrayHelper {
   private static TypeCode _type;
   private static boolean _initializing;

   private static org.omg.CORBA.ORB _orb() {
         return ORB.init();
   }

   public static short[] read(final org.omg.CORBA.portable.InputStream _input) {
         final int size_71 = _input.read_long();
         // The prefix counts elements, not bytes, so a prefix of 2 reads two shorts; a negative
         // count throws NegativeArraySizeException.
         final short[] _vis_object = new short[size_71];

         _input.read_short_array(_vis_object, 0, _vis_object.length);
         return _vis_object;
   }

   public static void write(final org.omg.CORBA.portable.OutputStream _output, final short[] _vis_value) {
         // Example: {1, -1} is written as count 2 and then two 16-bit values; a null array throws
         // NullPointerException before anything is written.
         _output.write_long(_vis_value.length);
         _output.write_short_array(_vis_value, 0, _vis_value.length);
   }

   public static void insert(final org.omg.CORBA.Any any, final short[] _vis_value) {
         any.type(type());
         any.insert_Streamable(new shortarrayHolder(
               _vis_value
               ));
   }


   public static short[] extract(final org.omg.CORBA.Any any) {
         short[] _vis_value;
         // A VisiBroker Any returns the holder directly; any other Any is decoded from its input
         // stream with read.
         if(any instanceof com.inprise.vbroker.CORBA.Any) {
               final shortarrayHolder _vis_holder = new shortarrayHolder();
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

               // Checked again under the lock on the TypeCode class object, so concurrent first
               // calls build _type only once.
               synchronized(clz) {
                  if(_type == null) {
                     TypeCode _vis_seqtc;
                     // tk_short is the 16-bit CORBA integer, and a bound of 0 means the sequence
                     // has no length limit.
                     _vis_seqtc = _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
                     _type = _orb().create_alias_tc(id(), "shortarray", _vis_seqtc);
                  }
               }
         }
         return _type;
   }

   public static String id() {
         return "IDL:com/genexus/distributed/visibroker/interfaces/shortarray:1.0";
   }

   static Class loadClass(final String clName) {
         try {
               return Class.forName(clName);
         } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
         }
   }
}
