/*
 * Declares the methods a servant implements and the POA skeleton dispatches to, each by its IDL
 * name. The int cid or handle argument travels as a 32-bit IDL long.
 */
package com.genexus.distributed.visibroker.interfaces;

/**
 * The operations of the IDL interface ICorbaApplicationServerSolis: what the application server
 * does for a client, on the client's handle.
 */
public interface ICorbaApplicationServerSolisOperations
{
   public IGXRemoteCorba getRemoteProcedure(String pgmName, int cid) throws GXCorbaApplicationServerException;
   public byte[] getRemoteProcedureExecute(String pgmName, int cid, byte[] parms) throws GXCorbaApplicationServerException;
   public ICorbaDataStoreProvider getDataStoreProvider(String name, int cid) throws GXCorbaApplicationServerException;
   public void connect2(int cid, String res) throws GXCorbaApplicationServerException;
   public void connect(int cid, String res, String usr, String pwd) throws GXCorbaApplicationServerException;
   /**
    * From disconnect down, no method declares GXCorbaApplicationServerException. A failure in
    * these methods therefore cannot reach the client as that user exception.
    */
   public void disconnect(int cid);
   public void commit(int handle, String dataSource) throws GXCorbaApplicationServerException;
   public void rollback(int handle, String dataSource) throws GXCorbaApplicationServerException;
   public String getDBUser(int handle, String dataSource) throws GXCorbaApplicationServerException;
   /**
    * The long result travels as an IDL long long (write_longlong in the skeleton), so all 64 bits
    * reach the client.
    */
   public long getServerDateTime(int handle, String dataSource) throws GXCorbaApplicationServerException;
   /**
    * The int result is sent as an IDL long, the same 32-bit type the handle arguments use.
    */
   public int getNewHandle(String nameSpace, boolean autoDisconnect);
   public void keepAlive(int handle);
   public void setLocaleInfo(int handle, byte[] parm);
   public void setProperties(int handle, byte[] parm);
   public byte[] getProperties(int handle);
   public String getProperty(int handle, String key);
}
