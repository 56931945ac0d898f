package com.genexus.uifactory.swt;

/**
 * A subfile (grid) control whose scroll bars take room from its own size.
 */
public interface SWTSubfile
{
	/**
	 * True when the vertical bar takes width from the control's own size.
	 */
	boolean hasVerticalScrollbar();
	boolean hasHorizontalScrollbar();
}
