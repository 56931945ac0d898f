/*
 * Stand-in for VisiBroker's holder of a service context list (commercial, no registry serves it),
 * a type of the client interceptors' signatures.
 */
package com.inprise.vbroker.IOP;

public final class ServiceContextListHolder
{
}
