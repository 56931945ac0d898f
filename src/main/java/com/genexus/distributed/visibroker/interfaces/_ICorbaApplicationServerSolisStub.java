/*
 * Client-side proxy that turns each call on the ICorbaApplicationServerSolis interface into either
 * a remote CORBA request or a direct call on a collocated servant. Every method runs the same
 * loop. When _is_local() is false it marshals the arguments in declared order into a request,
 * invokes it and unmarshals the reply; otherwise it borrows the servant through
 * _servant_preinvoke, calls the matching ICorbaApplicationServerSolisOperations method and hands
 * the servant back through _servant_postinvoke. A RemarshalException or a null servant sends the
 * loop round again, so a call repeats until it returns or throws. The only shared state is the
 * static repository id array and the operations Class used for local dispatch.
 */
package com.genexus.distributed.visibroker.interfaces;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * The inherited ObjectImpl supplies _request, _invoke, _releaseReply, _is_local and the servant
 * pre/post-invoke calls that every method below relies on.
 */
public class _ICorbaApplicationServerSolisStub extends com.inprise.vbroker.CORBA.portable.ObjectImpl
    implements ICorbaApplicationServerSolis
{
    /**
     * The operations interface passed to _servant_preinvoke as the servant's expected type, which
     * lets the local branch cast the returned servant. It is resolved once during class
     * initialization. opsClassLoaded is declared later and has no initializer, so it is still null
     * at this point; classForName therefore runs, and its result is stored in both fields.
     */
    public static final Class _opsClass =
        ((_ICorbaApplicationServerSolisStub.opsClassLoaded) == null ? 
            (_ICorbaApplicationServerSolisStub.opsClassLoaded = _ICorbaApplicationServerSolisStub.classForName("com.genexus.distributed.visibroker.interfaces.ICorbaApplicationServerSolisOperations")) :
            _ICorbaApplicationServerSolisStub.opsClassLoaded);
    /**
     * The one repository id this stub reports through _ids(). Its interface path and version
     * suffix must match the id the server side uses for the same interface, or type checks against
     * this stub fail.
     */
    private static String __ids[] = { "IDL:com/genexus/distributed/visibroker/interfaces/ICorbaApplicationServerSolis:1.0" };
    /**
     * Holds the loaded operations Class. It is written only by the _opsClass initializer above.
     */
    static Class opsClassLoaded;

    /**
     * Creates a stub with no arguments. All calls below go through the inherited delegate, which
     * this constructor does not set.
     */
    public _ICorbaApplicationServerSolisStub() { }
    
    /**
     * Returns the shared static array itself, which holds the single repository id above.
     */
    public String[] _ids() {
        return __ids;
    }

    /**
     * Sends pgmName and cid, and returns the IGXRemoteCorba object reference the server gives
     * back. GXCorbaApplicationServerException is the only user exception it passes through as
     * itself.
     */
    public IGXRemoteCorba getRemoteProcedure(String pgmName, int cid)
        throws GXCorbaApplicationServerException
    {
        // Both streams are declared outside the loop so the finally block can release whatever
        // reply was received. _input stays null when _invoke throws before returning a reply.
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        // The loop exists only for retries. Each pass asks _is_local() again, so a call can take
        // the other branch on its next pass.
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;

                    // _request starts a request for the named operation. The name must match the
                    // operation the server dispatches on. _replyExpected set to true makes it a
                    // two-way call that waits for a reply.
                    _output = this._request("getRemoteProcedure", _replyExpected);
                    // Arguments are written in IDL parameter order: the string, then cid as a
                    // 32-bit CORBA long. The server reads them back in exactly this order, so
                    // swapping these two writes would corrupt the request.
                    _output.write_string(pgmName);
                    _output.write_long(cid);

                    // _invoke sends the request and blocks for the reply, whose body holds only
                    // the return value. It throws ApplicationException for a user exception and
                    // RemarshalException when the ORB wants the request rebuilt.
                    _input = this._invoke(_output);
                    IGXRemoteCorba returnValue = IGXRemoteCorbaHelper.read(_input);
                    return returnValue;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    // The repository id of the user exception in the reply decides how that
                    // exception is surfaced to the caller.
                    String customId = applicationexception.getId();
                    // A matching id rebuilds the declared GXCorbaApplicationServerException from
                    // the reply stream. Any other id is thrown as the UNKNOWN system exception,
                    // whose message is "Unexpected User Exception: " followed by that id.
                    if(customId.equals(GXCorbaApplicationServerExceptionHelper.id()))
                        throw GXCorbaApplicationServerExceptionHelper.read(applicationexception.getInputStream());
                    else
                        throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    // RemarshalException means the request has to be built again, for example
                    // after a location forward. The loop therefore goes round and writes a fresh
                    // request from the same arguments.
                    continue;
                }
                finally {
                    // Runs on every exit from the try, including the return, the throws and the
                    // retry continue, and hands the reply stream back to the ORB. _input may still
                    // be null here, which _releaseReply accepts.
                    this._releaseReply(_input);
                }
            }
            else {
                // Local branch: asks the ORB for the collocated servant for this operation, giving
                // _opsClass as the type the servant must have.
                ServantObject servantobject = this._servant_preinvoke("getRemoteProcedure", _opsClass);
                // Null means the servant cannot be used directly now. The loop retries, and its
                // next pass may take the remote branch.
                if(servantobject == null)
                    continue;
                
                // The cast relies on _servant_preinvoke returning a servant of the _opsClass type.
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // This is a direct Java call with no marshalling. Exceptions the servant
                    // throws propagate as they are, without going through the id check of the
                    // remote branch.
                    return servant.getRemoteProcedure(pgmName, cid);
                }
                finally {
                    // Each non-null _servant_preinvoke must be paired with this call. It sits in
                    // finally so it also runs when the servant throws.
                    this._servant_postinvoke(servantobject);
                }
            }
        }
    }

    /**
     * Sends pgmName, cid and the parms byte array, and returns the byte array the server replies
     * with. Both arrays go through bytearrayHelper on the remote path; their content format is up
     * to the two ends.
     */
    public byte[] getRemoteProcedureExecute(String pgmName, int cid, byte parms[])
        throws GXCorbaApplicationServerException
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;

                    _output = this._request("getRemoteProcedureExecute", _replyExpected);
                    _output.write_string(pgmName);
                    _output.write_long(cid);
                    // The array is written after the string and the long, matching the parameter
                    // order the server unmarshals.
                    bytearrayHelper.write(_output, parms);

                    _input = this._invoke(_output);
                    // The reply body holds only the result array, which is decoded by the same
                    // helper that encoded the request array.
                    byte returnValue[] = bytearrayHelper.read(_input);
                    return returnValue;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    // Same exception mapping as getRemoteProcedure: only the declared exception id
                    // is rebuilt, and any other id becomes UNKNOWN.
                    if(customId.equals(GXCorbaApplicationServerExceptionHelper.id()))
                        throw GXCorbaApplicationServerExceptionHelper.read(applicationexception.getInputStream());
                    else
                        throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    // Retrying re-marshals parms from the caller's array, so the same bytes are
                    // sent again.
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("getRemoteProcedureExecute", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // Here parms is passed by reference, not marshalled. A change the servant
                    // makes to the array is visible to the caller, which cannot happen on the
                    // remote path. The same holds for the returned array.
                    return servant.getRemoteProcedureExecute(pgmName, cid, parms);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
        }
    }

    /**
     * Sends name and cid, and returns the ICorbaDataStoreProvider reference decoded by its helper.
     * It follows the same remote/local loop as getRemoteProcedure.
     */
    public ICorbaDataStoreProvider getDataStoreProvider(String name, int cid)
        throws GXCorbaApplicationServerException
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;

                    _output = this._request("getDataStoreProvider", _replyExpected);
                    // The string comes first and then cid, the same order as getRemoteProcedure.
                    _output.write_string(name);
                    _output.write_long(cid);

                    _input = this._invoke(_output);
                    // The helper turns the reply into a typed object reference. Locally the
                    // servant's own return value is passed back instead.
                    ICorbaDataStoreProvider returnValue = ICorbaDataStoreProviderHelper.read(_input);
                    return returnValue;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    if(customId.equals(GXCorbaApplicationServerExceptionHelper.id()))
                        throw GXCorbaApplicationServerExceptionHelper.read(applicationexception.getInputStream());
                    else
                        throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    // Retry after a remarshal request; the arguments are written again on the next
                    // pass.
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("getDataStoreProvider", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // Returned straight from the collocated servant, with no helper involved.
                    return servant.getDataStoreProvider(name, cid);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
        }
    }

    /**
     * A void two-way call. Nothing is returned, but _replyExpected is true, so the caller blocks
     * until the server replies or raises an exception. The argument order is cid then res, the
     * reverse of getRemoteProcedure.
     */
    public void connect2(int cid, String res)
        throws GXCorbaApplicationServerException
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;

                    _output = this._request("connect2", _replyExpected);
                    // The long is written first here, then the string, and the server must read
                    // them in this order.
                    _output.write_long(cid);
                    _output.write_string(res);

                    _input = this._invoke(_output);
                    // With no return value to read, break leaves the loop as soon as the reply
                    // arrives. The finally block still releases the reply before the method
                    // returns.
                    break;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    if(customId.equals(GXCorbaApplicationServerExceptionHelper.id()))
                        throw GXCorbaApplicationServerExceptionHelper.read(applicationexception.getInputStream());
                    else
                        throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    // Retry on a remarshal request, writing cid and res again.
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("connect2", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // Local call. If it returns normally, control falls to the break after the
                    // if/else.
                    servant.connect2(cid, res);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
            // Reached only after the local call completes, because the remote branch always
            // breaks, throws or continues. Without it the loop would call the servant again.
            break;
        }
    }

    /**
     * Sends cid and then the res, usr and pwd strings, and returns nothing. Failures arrive as
     * GXCorbaApplicationServerException or UNKNOWN.
     */
    public void connect(int cid, String res, String usr, String pwd)
        throws GXCorbaApplicationServerException
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;

                    _output = this._request("connect", _replyExpected);
                    // Four arguments: one long, then three strings in declared order. The server
                    // side must unmarshal them in exactly this sequence.
                    _output.write_long(cid);
                    _output.write_string(res);
                    _output.write_string(usr);
                    _output.write_string(pwd);

                    _input = this._invoke(_output);
                    // Leaves the loop once the reply is in; the finally block releases it.
                    break;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    if(customId.equals(GXCorbaApplicationServerExceptionHelper.id()))
                        throw GXCorbaApplicationServerExceptionHelper.read(applicationexception.getInputStream());
                    else
                        throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("connect", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // The same four values go to the servant unchanged, with no marshalling.
                    servant.connect(cid, res, usr, pwd);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
            // Stops the loop after a successful local call, as in connect2.
            break;
        }
    }

    /**
     * Declares no user exception. Any user exception in the reply is therefore turned into UNKNOWN
     * without checking its id, and callers have no checked exception to catch.
     */
    public void disconnect(int cid)
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;

                    _output = this._request("disconnect", _replyExpected);
                    // The single long argument is the whole request body.
                    _output.write_long(cid);

                    _input = this._invoke(_output);
                    break;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    // There is no id comparison here: whatever user exception id arrives surfaces
                    // as UNKNOWN, with that id in the message.
                    throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    // Retry on a remarshal request.
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("disconnect", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    servant.disconnect(cid);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
            // Ends the loop after the local call returns.
            break;
        }
    }

    /**
     * Sends handle and dataSource and waits for the reply. Nothing is returned, so a normal return
     * means only that no exception came back.
     */
    public void commit(int handle, String dataSource)
        throws GXCorbaApplicationServerException
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;

                    _output = this._request("commit", _replyExpected);
                    // handle goes as a 32-bit CORBA long, followed by the dataSource string.
                    _output.write_long(handle);
                    _output.write_string(dataSource);

                    _input = this._invoke(_output);
                    // A void operation: break once the reply arrives, with the release done in
                    // finally.
                    break;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    if(customId.equals(GXCorbaApplicationServerExceptionHelper.id()))
                        throw GXCorbaApplicationServerExceptionHelper.read(applicationexception.getInputStream());
                    else
                        throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("commit", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // Local call with the same two arguments.
                    servant.commit(handle, dataSource);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
            // Ends the loop after a successful local call.
            break;
        }
    }

    /**
     * Rolls back work for the given handle on the named data source, in the same way as commit.
     */
    public void rollback(int handle, String dataSource)
        throws GXCorbaApplicationServerException
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;

                    // Same argument layout as commit; only the operation name sent to the server
                    // differs.
                    _output = this._request("rollback", _replyExpected);
                    _output.write_long(handle);
                    _output.write_string(dataSource);

                    _input = this._invoke(_output);
                    // Exits after the reply, exactly as commit does.
                    break;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    if(customId.equals(GXCorbaApplicationServerExceptionHelper.id()))
                        throw GXCorbaApplicationServerExceptionHelper.read(applicationexception.getInputStream());
                    else
                        throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("rollback", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    servant.rollback(handle, dataSource);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
            // Stops the loop after the local call.
            break;
        }
    }

    /**
     * Sends handle and dataSource, and returns the string the server sends back. Declared user
     * exceptions are mapped as in getRemoteProcedure.
     */
    public String getDBUser(int handle, String dataSource)
        throws GXCorbaApplicationServerException
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;

                    _output = this._request("getDBUser", _replyExpected);
                    _output.write_long(handle);
                    _output.write_string(dataSource);

                    _input = this._invoke(_output);
                    // read_string decodes the single string that makes up the reply body.
                    String returnValue = _input.read_string();
                    return returnValue;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    if(customId.equals(GXCorbaApplicationServerExceptionHelper.id()))
                        throw GXCorbaApplicationServerExceptionHelper.read(applicationexception.getInputStream());
                    else
                        throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("getDBUser", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // Locally the servant's string is returned directly.
                    return servant.getDBUser(handle, dataSource);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
        }
    }

    /**
     * Sends handle and dataSource and returns a 64-bit value. This stub only carries the number;
     * it does not interpret it.
     */
    public long getServerDateTime(int handle, String dataSource)
        throws GXCorbaApplicationServerException
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;
                    
                    _output = this._request("getServerDateTime", _replyExpected);
                    _output.write_long(handle);
                    _output.write_string(dataSource);

                    _input = this._invoke(_output);
                    // read_longlong is needed because a CORBA long is 32 bits. Reading the reply
                    // with read_long would take only half of the value.
                    long returnValue = _input.read_longlong();
                    return returnValue;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    if(customId.equals(GXCorbaApplicationServerExceptionHelper.id()))
                        throw GXCorbaApplicationServerExceptionHelper.read(applicationexception.getInputStream());
                    else
                        throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("getServerDateTime", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // Local path: the Java long passes through with no conversion.
                    return servant.getServerDateTime(handle, dataSource);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
        }
    }

    /**
     * Sends nameSpace and autoDisconnect and returns an int. There is no throws clause, so every
     * user exception becomes UNKNOWN.
     */
    public int getNewHandle(String nameSpace, boolean autoDisconnect)
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;
                    
                    _output = this._request("getNewHandle", _replyExpected);
                    _output.write_string(nameSpace);
                    // The boolean is written after the string, matching the parameter order.
                    _output.write_boolean(autoDisconnect);

                    _input = this._invoke(_output);
                    // read_long decodes a 32-bit CORBA long, which matches Java int.
                    int returnValue = _input.read_long();
                    return returnValue;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    // Any user exception is reported as UNKNOWN with its repository id in the
                    // message.
                    throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("getNewHandle", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // The servant's int is returned directly.
                    return servant.getNewHandle(nameSpace, autoDisconnect);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
        }
    }

    /**
     * Sends only the handle, yet still waits for a reply because _replyExpected is true. A user
     * exception surfaces as UNKNOWN.
     */
    public void keepAlive(int handle)
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;
                    
                    _output = this._request("keepAlive", _replyExpected);
                    _output.write_long(handle);

                    _input = this._invoke(_output);
                    // Nothing comes back, so the method leaves the loop as soon as the reply
                    // arrives.
                    break;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("keepAlive", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // Local call, followed by the closing break below.
                    servant.keepAlive(handle);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
            break;
        }
    }

    /**
     * Sends handle and a byte array. The array is marshalled by bytearrayHelper on the remote
     * path, but a local servant receives the caller's own array reference.
     */
    public void setLocaleInfo(int handle, byte parm[])
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;
                    
                    _output = this._request("setLocaleInfo", _replyExpected);
                    _output.write_long(handle);
                    // The array is written after the long, in parameter order.
                    bytearrayHelper.write(_output, parm);
                    
                    _input = this._invoke(_output);
                    break;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("setLocaleInfo", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // The servant receives parm by reference, so any change it makes is visible to
                    // the caller.
                    servant.setLocaleInfo(handle, parm);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
            break;
        }
    }

    /**
     * Same shape as setLocaleInfo: handle, then a byte array, no result, and every user exception
     * mapped to UNKNOWN.
     */
    public void setProperties(int handle, byte parm[])
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;
                    
                    _output = this._request("setProperties", _replyExpected);
                    _output.write_long(handle);
                    // Encoded with the same helper the other array parameters use, after the long
                    // handle.
                    bytearrayHelper.write(_output, parm);
                    
                    _input = this._invoke(_output);
                    break;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("setProperties", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // parm is shared with the local servant rather than copied through a stream.
                    servant.setProperties(handle, parm);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
            break;
        }
    }

    /**
     * Sends the handle and returns the byte array the server replies with. Locally the servant's
     * own array reference is returned.
     */
    public byte[] getProperties(int handle)
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;
                    
                    _output = this._request("getProperties", _replyExpected);
                    _output.write_long(handle);

                    _input = this._invoke(_output);
                    // The result array is decoded from the reply by bytearrayHelper.
                    byte returnValue[] = bytearrayHelper.read(_input);
                    return returnValue;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    // No declared user exception, so any one arriving is wrapped as UNKNOWN.
                    throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("getProperties", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    return servant.getProperties(handle);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
        }
    }

    /**
     * Sends handle and key and returns the reply string. Like the other methods without a throws
     * clause, it maps every user exception to UNKNOWN.
     */
    public String getProperty(int handle, String key)
    {
        org.omg.CORBA.portable.InputStream _input = null;
        OutputStream _output = null;
        while (true) {
            if (!this._is_local()) {
                try {
                    boolean _replyExpected = true;
                    
                    _output = this._request("getProperty", _replyExpected);
                    _output.write_long(handle);
                    _output.write_string(key);
                    
                    _input = this._invoke(_output);
                    // The reply body is the single string result.
                    String returnValue = _input.read_string();
                    return returnValue;
                }
                catch(ApplicationException applicationexception) {
                    applicationexception.getInputStream();
                    String customId = applicationexception.getId();
                    throw new UNKNOWN((new StringBuilder()).append("Unexpected User Exception: ").append(customId).toString());
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                finally {
                    this._releaseReply(_input);
                }
            }
            else {
                ServantObject servantobject = this._servant_preinvoke("getProperty", _opsClass);
                if(servantobject == null)
                    continue;
                ICorbaApplicationServerSolisOperations servant = (ICorbaApplicationServerSolisOperations)servantobject.servant;
                try {
                    // The servant's string is returned without any marshalling.
                    return servant.getProperty(handle, key);
                }
                finally {
                    this._servant_postinvoke(servantobject);
                }
            }
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so it can be called from
     * the static field initializer, which cannot throw checked exceptions. If the operations class
     * is missing, this stub class therefore fails to initialize.
     */
    static Class classForName(String str)
    {
        try {
            return Class.forName(str);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            // Passes on the message of the ClassNotFoundException in the new error.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
