package com.genexus.uifactory;

/**
 * The MDI frame: the window whose desktop holds the work panels' frames as its children.
 */
public interface IMDIFrame
{
}
