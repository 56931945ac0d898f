/*
 * Client side of the data store provider interface. Each method opens a request for its operation,
 * writes the arguments, sends the request and reads the result from the reply. A servant failure
 * arrives as an ApplicationException; its repository id decides whether the helper rebuilds a
 * GXCorbaApplicationServerException or the call fails with MARSHAL. When the ORB asks for
 * remarshalling, the method calls itself again with the same arguments. The finally block hands
 * the reply stream back on every path.
 */
package com.genexus.distributed.corba.interfaces;

/**
 * Client proxy of ICorbaDataStoreProvider: each call is a request to the object's servant, and
 * the servant's GXCorbaApplicationServerException comes back as that exception.
 */
public class _ICorbaDataStoreProviderStub extends org.omg.CORBA.portable.ObjectImpl implements ICorbaDataStoreProvider
{

  public byte[] execute (byte[] args) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      // The second argument asks for a reply, so _invoke waits for the servant's result instead of
      // sending a one-way request.
      org.omg.CORBA.portable.OutputStream $out = _request ("execute", true);
      bytearrayHelper.write ($out, args);
      $in = _invoke ($out);
      byte $result[] = bytearrayHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      // The exception's own stream holds the marshalled user exception. It replaces $in so that
      // the finally block releases it.
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:com/genexus/distributed/corba/interfaces/GXCorbaApplicationServerException:1.0"))
        throw GXCorbaApplicationServerExceptionHelper.read ($in);
      else
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // The recursive call builds a fresh request from the same arguments. A chain of repeated
      // remarshal requests deepens the stack each time.
      return execute (args);
    } finally {
      _releaseReply ($in);
    }
  }

  public byte[] readNext (int cursor) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("readNext", true);
      $out.write_long (cursor);
      $in = _invoke ($out);
      byte $result[] = bytearrayHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:com/genexus/distributed/corba/interfaces/GXCorbaApplicationServerException:1.0"))
        throw GXCorbaApplicationServerExceptionHelper.read ($in);
      else
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return readNext (cursor);
    } finally {
      _releaseReply ($in);
    }
  }

  public void close (int cursor) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("close", true);
      $out.write_long (cursor);
      $in = _invoke ($out);
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:com/genexus/distributed/corba/interfaces/GXCorbaApplicationServerException:1.0"))
        throw GXCorbaApplicationServerExceptionHelper.read ($in);
      else
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // Nothing is returned here, so control falls past the catch and the method ends normally
      // once the retry succeeds.
      close (cursor);
    } finally {
      _releaseReply ($in);
    }
  }

  public void release ()
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("release", true);
      $in = _invoke ($out);
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      // release declares no user exception, so every application exception id ends up as MARSHAL.
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      release ();
    } finally {
      _releaseReply ($in);
    }
  }

  private static String[] __ids = {
    "IDL:com/genexus/distributed/corba/interfaces/ICorbaDataStoreProvider:1.0"};

  public String[] _ids ()
  {
    // A copy, so callers cannot alter the shared id list.
    return (String[])__ids.clone ();
  }
}
