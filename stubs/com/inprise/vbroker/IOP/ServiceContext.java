/*
 * Stand-in for VisiBroker's IOP ServiceContext (commercial, no registry serves it), a type of
 * the client interceptors' signatures.
 */
package com.inprise.vbroker.IOP;

public final class ServiceContext
{
}
