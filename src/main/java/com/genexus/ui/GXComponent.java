package com.genexus.ui;

/**
 * A control of the generated forms layer, built over a uifactory component.
 */
public interface GXComponent extends IFocusableControl
{
}
