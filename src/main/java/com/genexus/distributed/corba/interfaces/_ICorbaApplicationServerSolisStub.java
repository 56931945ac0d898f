/*
 * Client proxy for the application server. Each method opens a request named after the operation,
 * writes its arguments in IDL order, sends it with _invoke and reads the result. An exception
 * reply becomes GXCorbaApplicationServerException when its id matches and MARSHAL otherwise. A
 * RemarshalException makes the method send the same call again by recursion, and the reply stream
 * is released in finally on every path.
 */
package com.genexus.distributed.corba.interfaces;

/**
 * Client proxy of ICorbaApplicationServerSolis: each call is a request to the application server,
 * and its GXCorbaApplicationServerException comes back as that exception.
 */
public class _ICorbaApplicationServerSolisStub extends org.omg.CORBA.portable.ObjectImpl implements ICorbaApplicationServerSolis
{

  public IGXRemoteCorba getRemoteProcedure (String name, int remoteHandle) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      // true asks for a reply; every call in this proxy waits for one.
      org.omg.CORBA.portable.OutputStream $out = _request ("getRemoteProcedure", true);
      // The argument order must match the order the servant's case reads them: name, then handle.
      $out.write_string (name);
      $out.write_long (remoteHandle);
      // _invoke blocks until the reply arrives and returns its stream, or throws
      // ApplicationException for an exception reply.
      $in = _invoke ($out);
      // Narrows the returned reference, so a reference of another type raises BAD_PARAM.
      IGXRemoteCorba $result = IGXRemoteCorbaHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      // The exception's stream replaces the null $in, so that finally releases it.
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      // This is the one user exception the operation raises. The text must equal
      // GXCorbaApplicationServerExceptionHelper.id(), which the servant writes in the reply.
      if (_id.equals ("IDL:com/genexus/distributed/corba/interfaces/GXCorbaApplicationServerException:1.0"))
        throw GXCorbaApplicationServerExceptionHelper.read ($in);
      else
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // The ORB asks for the request to be sent again, and the recursion repeats it with the same
      // arguments.
      return getRemoteProcedure (name, remoteHandle);
    } finally {
      // $in is still null when _invoke threw before giving a stream, and it is released either
      // way.
      _releaseReply ($in);
    }
  }

  /**
   * Follows the same request pattern as getRemoteProcedure, but for a data store provider.
   */
  public ICorbaDataStoreProvider getDataStoreProvider (String name, int remoteHandle) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("getDataStoreProvider", true);
      $out.write_string (name);
      $out.write_long (remoteHandle);
      $in = _invoke ($out);
      // Narrows to ICorbaDataStoreProvider, the reference the servant wrote.
      ICorbaDataStoreProvider $result = ICorbaDataStoreProviderHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:com/genexus/distributed/corba/interfaces/GXCorbaApplicationServerException:1.0"))
        throw GXCorbaApplicationServerExceptionHelper.read ($in);
      else
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return getDataStoreProvider (name, remoteHandle);
    } finally {
      _releaseReply ($in);
    }
  }

  public int getNewHandle (String nameSpace, boolean reuse)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("getNewHandle", true);
      $out.write_string (nameSpace);
      $out.write_boolean (reuse);
      $in = _invoke ($out);
      // The handle comes back as a 32-bit IDL long.
      int $result = $in.read_long ();
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      // With no raises clause, any exception reply is a protocol error and becomes MARSHAL
      // carrying its id.
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return getNewHandle (nameSpace, reuse);
    } finally {
      _releaseReply ($in);
    }
  }

  public void connect (int remoteHandle, String server, String user, String pwd) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("connect", true);
      $out.write_long (remoteHandle);
      $out.write_string (server);
      $out.write_string (user);
      // The strings follow in the order the servant reads them: server, user, then password.
      $out.write_string (pwd);
      $in = _invoke ($out);
      // A void call reads nothing from the reply, and finally still releases it.
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:com/genexus/distributed/corba/interfaces/GXCorbaApplicationServerException:1.0"))
        throw GXCorbaApplicationServerExceptionHelper.read ($in);
      else
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // After the resent call returns, this one returns too, with nothing to read.
      connect (remoteHandle, server, user, pwd);
    } finally {
      _releaseReply ($in);
    }
  }

  public void connect2 (int remoteHandle, String datastore) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      // connect2 carries only the handle and a data store name, under its own operation name.
      org.omg.CORBA.portable.OutputStream $out = _request ("connect2", true);
      $out.write_long (remoteHandle);
      $out.write_string (datastore);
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
      // Same retry as above; a GXCorbaApplicationServerException from the resent call passes to
      // the caller.
      connect2 (remoteHandle, datastore);
    } finally {
      _releaseReply ($in);
    }
  }

  public void disconnect (int remoteHandle)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("disconnect", true);
      $out.write_long (remoteHandle);
      $in = _invoke ($out);
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      // disconnect raises no user exception, so any exception reply is reported as MARSHAL.
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      disconnect (remoteHandle);
    } finally {
      _releaseReply ($in);
    }
  }

  public void commit (int remoteHandle, String dataSourceName) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("commit", true);
      $out.write_long (remoteHandle);
      $out.write_string (dataSourceName);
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
      commit (remoteHandle, dataSourceName);
    } finally {
      _releaseReply ($in);
    }
  }

  public void rollback (int remoteHandle, String dataSourceName) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      // Only the operation name differs from commit, and the servant dispatches on that string.
      org.omg.CORBA.portable.OutputStream $out = _request ("rollback", true);
      $out.write_long (remoteHandle);
      $out.write_string (dataSourceName);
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
      rollback (remoteHandle, dataSourceName);
    } finally {
      _releaseReply ($in);
    }
  }

  public void keepAlive (int remoteHandle)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      // keepAlive sends just the handle and expects an empty reply.
      org.omg.CORBA.portable.OutputStream $out = _request ("keepAlive", true);
      $out.write_long (remoteHandle);
      $in = _invoke ($out);
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      keepAlive (remoteHandle);
    } finally {
      _releaseReply ($in);
    }
  }

  public String getDBUser (int remoteHandle, String dataSourceName) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("getDBUser", true);
      $out.write_long (remoteHandle);
      $out.write_string (dataSourceName);
      $in = _invoke ($out);
      // Reads the user name with read_string, the counterpart of the servant's write_string.
      String $result = $in.read_string ();
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:com/genexus/distributed/corba/interfaces/GXCorbaApplicationServerException:1.0"))
        throw GXCorbaApplicationServerExceptionHelper.read ($in);
      else
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return getDBUser (remoteHandle, dataSourceName);
    } finally {
      _releaseReply ($in);
    }
  }

  public long getServerDateTime (int remoteHandle, String datastore) throws GXCorbaApplicationServerException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("getServerDateTime", true);
      $out.write_long (remoteHandle);
      $out.write_string (datastore);
      $in = _invoke ($out);
      // read_longlong matches the servant's write_longlong: 64 bits, the width of a Java long.
      long $result = $in.read_longlong ();
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:com/genexus/distributed/corba/interfaces/GXCorbaApplicationServerException:1.0"))
        throw GXCorbaApplicationServerExceptionHelper.read ($in);
      else
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // A retry sends the datastore name again and returns the new reply's value.
      return getServerDateTime (remoteHandle, datastore);
    } finally {
      _releaseReply ($in);
    }
  }

  public void setLocaleInfo (int remoteHandle, byte[] localeInfo)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("setLocaleInfo", true);
      $out.write_long (remoteHandle);
      // bytearrayHelper writes the array in the form the servant's bytearrayHelper.read expects.
      bytearrayHelper.write ($out, localeInfo);
      $in = _invoke ($out);
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // The same array reference is written again on retry.
      setLocaleInfo (remoteHandle, localeInfo);
    } finally {
      _releaseReply ($in);
    }
  }

  public void setProperties (int remoteHandle, byte[] properties)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("setProperties", true);
      $out.write_long (remoteHandle);
      // Uses the same encoding as setLocaleInfo, so only the operation name tells the two apart on
      // the server.
      bytearrayHelper.write ($out, properties);
      $in = _invoke ($out);
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      setProperties (remoteHandle, properties);
    } finally {
      _releaseReply ($in);
    }
  }

  public byte[] getProperties (int remoteHandle)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("getProperties", true);
      $out.write_long (remoteHandle);
      $in = _invoke ($out);
      // The array comes back through bytearrayHelper.read, the counterpart of the servant's write.
      byte $result[] = bytearrayHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // A retried getProperties returns the array of the resent call.
      return getProperties (remoteHandle);
    } finally {
      _releaseReply ($in);
    }
  }

  public String getProperty (int remoteHandle, String findMe)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("getProperty", true);
      $out.write_long (remoteHandle);
      // findMe goes after the handle, the order in which case 14 of the servant reads them.
      $out.write_string (findMe);
      $in = _invoke ($out);
      String $result = $in.read_string ();
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // A retried call repeats every argument, including findMe.
      return getProperty (remoteHandle, findMe);
    } finally {
      _releaseReply ($in);
    }
  }

  /**
   * The only repository id this proxy claims.
   */
  private static String[] __ids = {
    "IDL:com/genexus/distributed/corba/interfaces/ICorbaApplicationServerSolis:1.0"};

  public String[] _ids ()
  {
    // Returns a copy so the shared array stays unchanged.
    return (String[])__ids.clone ();
  }
}
