/*
 * Dispatches a request by operation name. Each case reads its arguments from the input stream,
 * calls the abstract servant method, and only then creates a normal reply and writes the result
 * into it. Because the reply is created after the call returns, a
 * GXCorbaApplicationServerException thrown by the servant leaves no half-written reply, and the
 * catch builds an exception reply instead. Unknown names raise BAD_OPERATION, and any other
 * runtime exception leaves _invoke for the ORB to handle.
 */
package com.genexus.distributed.visibroker.interfaces;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * POA skeleton of ICorbaApplicationServerSolis: it reads a request's arguments in the order the
 * stub writes them, calls the servant's operation and writes its result, or the
 * GXCorbaApplicationServerException it raised.
 */
public abstract class ICorbaApplicationServerSolisPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, ICorbaApplicationServerSolisOperations
{
    /**
     * _all_interfaces returns this one-element array of repository ids, and every servant instance
     * shares it.
     */
    private static String __ids[] = { ICorbaApplicationServerSolisHelper.id() };

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {
            // A switch on a String compares with equals, so a request's operation name must match
            // the IDL name exactly, case included.
            switch (method) {
            case "getRemoteProcedure": {
                // Java evaluates arguments left to right, so the stream is read in parameter
                // order: the name string, then the 32-bit cid.
                IGXRemoteCorba returnValue = getRemoteProcedure(_input.read_string(), _input.read_long());
                _output = handler.createReply();
                IGXRemoteCorbaHelper.write(_output, returnValue);
                break;
            }
            case "getRemoteProcedureExecute": {
                // Three arguments in order: the name, the cid, then the byte sequence that
                // bytearrayHelper reads.
                byte returnValue[] = getRemoteProcedureExecute(_input.read_string(), _input.read_long(), bytearrayHelper.read(_input));
                _output = handler.createReply();
                bytearrayHelper.write(_output, returnValue);
                break;
            }
            case "getDataStoreProvider": {
                ICorbaDataStoreProvider returnValue = getDataStoreProvider(_input.read_string(), _input.read_long());
                _output = handler.createReply();
                ICorbaDataStoreProviderHelper.write(_output, returnValue);
                break;
            }
            case "connect2":
                // An operation with no result still creates a reply; the empty reply tells the
                // caller the call completed.
                connect2(_input.read_long(), _input.read_string());
                _output = handler.createReply();
                break;
            case "connect":
                // Four arguments: the cid, then the res, usr and pwd strings, read in that order.
                connect(_input.read_long(), _input.read_string(), _input.read_string(), _input.read_string());
                _output = handler.createReply();
                break;
            case "disconnect":
                disconnect(_input.read_long());
                _output = handler.createReply();
                break;
            case "commit":
                commit(_input.read_long(), _input.read_string());
                _output = handler.createReply();
                break;
            case "rollback":
                rollback(_input.read_long(), _input.read_string());
                _output = handler.createReply();
                break;
            case "getDBUser": {
                String returnValue = getDBUser(_input.read_long(), _input.read_string());
                _output = handler.createReply();
                _output.write_string(returnValue);
                break;
            }
            case "getServerDateTime": {
                long returnValue = getServerDateTime(_input.read_long(), _input.read_string());
                _output = handler.createReply();
                // write_longlong carries the full 64-bit Java long.
                _output.write_longlong(returnValue);
                break;
            }
            case "getNewHandle": {
                // Reads a string and then a boolean; the new handle goes back as a 32-bit IDL
                // long.
                int returnValue = getNewHandle(_input.read_string(), _input.read_boolean());
                _output = handler.createReply();
                _output.write_long(returnValue);
                break;
            }
            case "keepAlive":
                keepAlive(_input.read_long());
                _output = handler.createReply();
                break;
            case "setLocaleInfo":
                setLocaleInfo(_input.read_long(), bytearrayHelper.read(_input));
                _output = handler.createReply();
                break;
            case "setProperties":
                setProperties(_input.read_long(), bytearrayHelper.read(_input));
                _output = handler.createReply();
                break;
            case "getProperties": {
                byte returnValue[] = getProperties(_input.read_long());
                _output = handler.createReply();
                bytearrayHelper.write(_output, returnValue);
                break;
            }
            case "getProperty": {
                String returnValue = getProperty(_input.read_long(), _input.read_string());
                _output = handler.createReply();
                _output.write_string(returnValue);
                break;
            }
            default:
                // The catch below only takes GXCorbaApplicationServerException, so BAD_OPERATION
                // leaves _invoke and the ORB answers with a system exception.
                throw new org.omg.CORBA.BAD_OPERATION(method);
            }
        }
        catch (GXCorbaApplicationServerException exception) {
            // createExceptionReply starts a user-exception reply. The helper then writes the id
            // and the message, and the client's helper read parses them in that order.
            _output = handler.createExceptionReply();
            GXCorbaApplicationServerExceptionHelper.write(_output, exception);
        }
        // Never null here: every path through the try or the catch either assigns _output or
        // throws.
        return _output;
    }
}
