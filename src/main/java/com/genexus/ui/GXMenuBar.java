package com.genexus.ui;

/**
 * A work panel's menu bar.
 */
public class GXMenuBar
{
}
