/*
 * Stand-in for VisiBroker's interceptor closure (commercial, no registry serves it): what an
 * interceptor keeps with a request.
 */
package com.inprise.vbroker.interceptor;

public class Closure
{
	public Object object;
}
