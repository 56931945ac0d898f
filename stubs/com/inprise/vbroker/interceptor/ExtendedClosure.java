/*
 * Stand-in for VisiBroker's extended interceptor closure (commercial, no registry serves it): a
 * closure with the request's information.
 */
package com.inprise.vbroker.interceptor;

public class ExtendedClosure extends Closure
{
	public RequestInfo reqInfo;

	public static class RequestInfo
	{
		public int request_id;
	}
}
