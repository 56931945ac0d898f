/*
 * Uses the same dispatch as the application server skeleton, over four operations. execute,
 * readNext and close can answer with a GXCorbaApplicationServerException reply, while release
 * declares none.
 */
package com.genexus.distributed.visibroker.interfaces;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * POA skeleton of ICorbaDataStoreProvider: it reads a request's arguments, calls the servant's
 * operation and writes its result, or the GXCorbaApplicationServerException it raised.
 */
public abstract class ICorbaDataStoreProviderPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, ICorbaDataStoreProviderOperations
{
    private static String __ids[] = { ICorbaDataStoreProviderHelper.id() };

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        try {
            switch (method) {
            case "execute": {
                byte returnValue[] = execute(bytearrayHelper.read(_input));
                _output = handler.createReply();
                bytearrayHelper.write(_output, returnValue);
                break;
            }
            case "readNext": {
                // The cursor index arrives as a 32-bit IDL long; the result bytes go back through
                // bytearrayHelper.
                byte returnValue[] = readNext(_input.read_long());
                _output = handler.createReply();
                bytearrayHelper.write(_output, returnValue);
                break;
            }
            case "close":
                close(_input.read_long());
                _output = handler.createReply();
                break;
            case "release":
                // release still gets a reply, so the caller knows when the servant has run it.
                release();
                _output = handler.createReply();
                break;
            default:
                throw new org.omg.CORBA.BAD_OPERATION(method);
            }
        }
        catch (GXCorbaApplicationServerException exception) {
            _output = handler.createExceptionReply();
            GXCorbaApplicationServerExceptionHelper.write(_output, exception);
        }
        return _output;
    }
}
