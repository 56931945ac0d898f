/*
 * Stand-in for VisiBroker's IDL enum BindSupportPolicyValue (commercial, no registry serves it):
 * BY_INSTANCE, a POA whose objects the agent finds one by one, by their object ids.
 */
package com.inprise.vbroker.PortableServerExt;

public class BindSupportPolicyValue
{
	public static final BindSupportPolicyValue BY_INSTANCE = new BindSupportPolicyValue(0);

	private int value;

	private BindSupportPolicyValue(int value)
	{
		this.value = value;
	}

	public int value()
	{
		return value;
	}
}
