/*
 * A font's peer, name, size and style flags, where a nonzero flag means on.
 */
package com.genexus.uifactory;

public interface IFont
{
	Object getUIPeer();
	String getName();
	int getGXSize();
	byte getGXBold();
	byte getGXItalic();
	byte getGXUnderline();
	byte getGXStrikethru();
	void disposePeer();
}
