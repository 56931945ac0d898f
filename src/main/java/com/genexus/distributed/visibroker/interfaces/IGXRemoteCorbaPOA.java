/*
 * Dispatches execute and release by name and has no try block. Neither operation declares a user
 * exception, so anything the servant throws propagates out of _invoke to the ORB.
 */
package com.genexus.distributed.visibroker.interfaces;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * POA skeleton of IGXRemoteCorba: it reads a request's arguments, calls the servant's operation
 * and writes its result.
 */
public abstract class IGXRemoteCorbaPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, IGXRemoteCorbaOperations
{
    private static String __ids[] = { IGXRemoteCorbaHelper.id() };

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        // Left unassigned: definite assignment proves that every case either sets it or throws.
        OutputStream _output;
        switch (method) {
        case "execute": {
            byte returnValue[] = execute(bytearrayHelper.read(_input));
            _output = handler.createReply();
            bytearrayHelper.write(_output, returnValue);
            break;
        }
        case "release":
            release();
            _output = handler.createReply();
            break;
        default:
            // Any other name raises BAD_OPERATION, and the ORB returns it to the caller as a
            // system exception.
            throw new org.omg.CORBA.BAD_OPERATION(method);
        }
        return _output;
    }
}
