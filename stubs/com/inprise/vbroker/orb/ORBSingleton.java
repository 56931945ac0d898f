/*
 * Stand-in for the VisiBroker ORB singleton (com.inprise.vbroker.orb.ORBSingleton), a commercial
 * ORB that no registry serves: the glassfish ORB singleton, which makes the type codes.
 */
package com.inprise.vbroker.orb;

public class ORBSingleton extends com.sun.corba.ee.impl.orb.ORBSingleton
{
}
