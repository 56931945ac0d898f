/*
 * Two strings go on the stream, the repository id and then the message, and read consumes them in
 * that same order. Each exception reply from the POA skeletons uses write, so read's message is
 * the text the servant raised.
 */
package com.genexus.distributed.visibroker.interfaces;

/**
 * Marshals GXCorbaApplicationServerException: its repository id, then its message.
 */
public final class GXCorbaApplicationServerExceptionHelper {
   public static String id() {
         return "IDL:com/genexus/distributed/visibroker/interfaces/GXCorbaApplicationServerException:1.0";
   }

   public static GXCorbaApplicationServerException read(final org.omg.CORBA.portable.InputStream _input) {
         // the repository id comes first
         _input.read_string();
         // The message string becomes the new exception's message, which getMessage returns when
         // write sends it on.
         return new GXCorbaApplicationServerException(_input.read_string());
   }

   public static void write(final org.omg.CORBA.portable.OutputStream _output, final GXCorbaApplicationServerException _vis_value) {
         _output.write_string(id());
         _output.write_string(_vis_value.getMessage());
   }
}
