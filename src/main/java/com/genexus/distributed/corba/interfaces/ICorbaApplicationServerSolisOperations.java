package com.genexus.distributed.corba.interfaces;

/**
 * IDL interface ICorbaApplicationServerSolis, the application server, written by hand in the form
 * an IDL compiler gives its Java mapping (IDL has no overloading: the second connect is connect2):
 * <pre>
 * interface ICorbaApplicationServerSolis {
 *   IGXRemoteCorba getRemoteProcedure (in string name, in long remoteHandle) raises (GXCorbaApplicationServerException);
 *   ICorbaDataStoreProvider getDataStoreProvider (in string name, in long remoteHandle) raises (GXCorbaApplicationServerException);
 *   long getNewHandle (in string nameSpace, in boolean reuse);
 *   void connect (in long remoteHandle, in string server, in string user, in string pwd) raises (GXCorbaApplicationServerException);
 *   void connect2 (in long remoteHandle, in string datastore) raises (GXCorbaApplicationServerException);
 *   void disconnect (in long remoteHandle);
 *   void commit (in long remoteHandle, in string dataSourceName) raises (GXCorbaApplicationServerException);
 *   void rollback (in long remoteHandle, in string dataSourceName) raises (GXCorbaApplicationServerException);
 *   void keepAlive (in long remoteHandle);
 *   string getDBUser (in long remoteHandle, in string dataSourceName) raises (GXCorbaApplicationServerException);
 *   long long getServerDateTime (in long remoteHandle, in string datastore) raises (GXCorbaApplicationServerException);
 *   void setLocaleInfo (in long remoteHandle, in bytearray localeInfo);
 *   void setProperties (in long remoteHandle, in bytearray properties);
 *   bytearray getProperties (in long remoteHandle);
 *   string getProperty (in long remoteHandle, in string findMe);
 * };
 * </pre>
 */
public interface ICorbaApplicationServerSolisOperations 
{
  IGXRemoteCorba getRemoteProcedure (String name, int remoteHandle) throws GXCorbaApplicationServerException;
  ICorbaDataStoreProvider getDataStoreProvider (String name, int remoteHandle) throws GXCorbaApplicationServerException;
  /**
   * IDL long maps to Java int, so handles travel as 32-bit values.
   */
  int getNewHandle (String nameSpace, boolean reuse);
  void connect (int remoteHandle, String server, String user, String pwd) throws GXCorbaApplicationServerException;
  /**
   * Connect with only a data store name; IDL has no overloading, hence the separate name.
   */
  void connect2 (int remoteHandle, String datastore) throws GXCorbaApplicationServerException;
  /**
   * Disconnect, keepAlive, getNewHandle and the locale and property calls declare no user
   * exception. Their failures reach the client only as CORBA system exceptions.
   */
  void disconnect (int remoteHandle);
  void commit (int remoteHandle, String dataSourceName) throws GXCorbaApplicationServerException;
  void rollback (int remoteHandle, String dataSourceName) throws GXCorbaApplicationServerException;
  void keepAlive (int remoteHandle);
  String getDBUser (int remoteHandle, String dataSourceName) throws GXCorbaApplicationServerException;
  /**
   * IDL long long maps to Java long, so the full 64-bit value travels.
   */
  long getServerDateTime (int remoteHandle, String datastore) throws GXCorbaApplicationServerException;
  void setLocaleInfo (int remoteHandle, byte[] localeInfo);
  void setProperties (int remoteHandle, byte[] properties);
  byte[] getProperties (int remoteHandle);
  String getProperty (int remoteHandle, String findMe);
}
