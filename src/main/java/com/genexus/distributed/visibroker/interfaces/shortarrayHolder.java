package com.genexus.distributed.visibroker.interfaces;

/**
 * Holds a value of the IDL alias shortarray, read and written through its helper.
 */
public final class shortarrayHolder implements org.omg.CORBA.portable.Streamable {
   /**
    * Public and mutable, as a CORBA holder is. It carries an out or inout argument whose value the
    * call replaces.
    */
   public short[] value;

   public shortarrayHolder() {
   }

   public shortarrayHolder(final short[] _vis_value) {
         this.value = _vis_value;
   }

   public void _read(final org.omg.CORBA.portable.InputStream _input) {
         // Uses the same helper as the stub and skeleton, so the holder and a plain argument share
         // one encoding.
         value = shortarrayHelper.read(_input);
   }

   public void _write(final org.omg.CORBA.portable.OutputStream _output) {
         shortarrayHelper.write(_output, value);
   }

   public org.omg.CORBA.TypeCode _type() {
         return shortarrayHelper.type();
   }
}
