/*
 * Stand-in for the helper of VisiBroker's IDL enum BindSupportPolicyValue (commercial, no registry
 * serves it): puts a value in an Any, with the enum's type code, as create_policy takes it.
 */
package com.inprise.vbroker.PortableServerExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.OutputStream;

public class BindSupportPolicyValueHelper
{
	public static void insert(Any any, BindSupportPolicyValue value)
	{
		OutputStream out = any.create_output_stream();
		out.write_ulong(value.value());
		any.read_value(out.create_input_stream(), ORB.init().create_enum_tc("IDL:com/inprise/vbroker/PortableServerExt/BindSupportPolicyValue:1.0", "BindSupportPolicyValue", new String[] { "BY_INSTANCE" }));
	}
}
