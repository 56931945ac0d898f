/*
 * Client request interceptor that marks each outgoing request's closure with this interceptor's
 * id, and hands a message with the request id to log before the request is sent, after it returns
 * and when an exception occurs. Nothing is done after marshalling, and the id is fixed at
 * construction.
 */
package com.genexus.distributed.visibroker.client;

import com.genexus.GXutil;
import com.inprise.vbroker.CORBA.portable.InputStream;
import com.inprise.vbroker.CORBA.portable.OutputStream;
import com.inprise.vbroker.IOP.ServiceContext;
import com.inprise.vbroker.IOP.ServiceContextListHolder;
import com.inprise.vbroker.interceptor.ClientRequestInterceptor;
import com.inprise.vbroker.interceptor.Closure;
import com.inprise.vbroker.interceptor.ExtendedClosure;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.omg.CORBA.Environment;

public class SampleClientInterceptor implements ClientRequestInterceptor
{

	/**
	 * Id copied into every request's closure; a null id makes new String throw
	 * NullPointerException at the first request.
	 */
	private String _id = null;

    public SampleClientInterceptor(String id)
    {
		_id = id;
    }

	public void preinvoke_premarshal(org.omg.CORBA.Object      target,
									 String                    operation,
									 ServiceContextListHolder  service_contexts_holder,
									 Closure                   closure)
	{
		// Store the interceptor id in the closure to associate it with the request
		closure.object = new String(_id);
		// The cast expects the runtime to pass an ExtendedClosure; any other Closure throws
		// ClassCastException here.
		log("preinvoke => "+operation+": RequestInfo = "+((ExtendedClosure)closure).reqInfo.request_id);
	}




	/**
	 * Reads the current time and pads the hour, minute and second each to width 2 with
	 * GXutil.padstr, joining them with colons.
	 */
	private void log(String msg)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(new Date(System.currentTimeMillis()));
		String time = GXutil.padstr(gc.get(Calendar.HOUR_OF_DAY),2) + ":" + GXutil.padstr(gc.get(Calendar.MINUTE),2) + ":" + GXutil.padstr(gc.get(Calendar.SECOND),2);
	}

    public void preinvoke_postmarshal(org.omg.CORBA.Object    target,
                                      OutputStream            payload,
                                      Closure                 closure)
    {
    }

 	public void postinvoke(org.omg.CORBA.Object      target,
                           ServiceContext[]          service_contexts,
                           InputStream               payload,
                           Environment               env,
                           Closure                   closure)
	{
		    log("post invoke => RequestInfo = "+((ExtendedClosure)closure).reqInfo.request_id);
	}


    public void exception_occurred(org.omg.CORBA.Object      target,
                                   Environment               env,
                                   Closure                   closure)
    {
			log("exception_occured => RequestInfo = "+((ExtendedClosure)closure).reqInfo.request_id);
	}

}
