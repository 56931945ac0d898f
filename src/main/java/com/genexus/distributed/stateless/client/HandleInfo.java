package com.genexus.distributed.stateless.client;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;

/**
 * What a stateless client sends with every request in place of a handle: the namespace, the
 * properties and the locale information, packed in that order (null ones stay null).
 */
public class HandleInfo
{
	private String nameSpace;
	private byte[] properties;
	private byte[] localeInfo;

	/**
	 * Leaves all three fields null; the handle number is not kept.
	 */
	public HandleInfo(int handle)
	{
	}

	public HandleInfo(byte[] bytes)
	{
		// The fields are read in the order getBytes writes them: namespace, properties, locale
		// information. Changing one side alone breaks the other.
		GXParameterUnpacker unpacker = new GXParameterUnpacker(bytes);
		nameSpace = unpacker.readString();
		properties = unpacker.readByteArray();
		localeInfo = unpacker.readByteArray();
	}

	public byte[] getBytes()
	{
		GXParameterPacker packer = new GXParameterPacker();
		packer.writeString(nameSpace);
		packer.writeByte(properties);
		packer.writeByte(localeInfo);
		return packer.toByteArray();
	}

	public String getNameSpace()
	{
		return nameSpace;
	}

	public void setNameSpace(String nameSpace)
	{
		this.nameSpace = nameSpace;
	}

	public byte[] getProperties()
	{
		return properties;
	}

	public void setProperties(byte[] properties)
	{
		this.properties = properties;
	}

	public byte[] getLocaleInfo()
	{
		return localeInfo;
	}

	public void setLocaleInfo(byte[] localeInfo)
	{
		this.localeInfo = localeInfo;
	}
}
