/*
 * Stand-in for VisiBroker's Any (commercial, no registry serves it), which hands its value over
 * through a holder. The glassfish ORB's Anys are not of this type: the helpers decode those from
 * their streams.
 */
package com.inprise.vbroker.CORBA;

import org.omg.CORBA.portable.Streamable;

public abstract class Any extends org.omg.CORBA.Any
{
	public abstract void extract_Streamable(Streamable holder);
}
