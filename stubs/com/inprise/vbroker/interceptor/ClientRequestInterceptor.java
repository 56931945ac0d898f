/*
 * Stand-in for VisiBroker's client request interceptor type (commercial, no registry serves it).
 * The stand-in ORB registers and calls no interceptors.
 */
package com.inprise.vbroker.interceptor;

public interface ClientRequestInterceptor
{
}
