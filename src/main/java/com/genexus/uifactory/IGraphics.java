/*
 * A drawing surface, handed to IGXImage.drawValue; its peer is the toolkit's own.
 */
package com.genexus.uifactory;

public interface IGraphics
{
	Object getUIPeer();
}
