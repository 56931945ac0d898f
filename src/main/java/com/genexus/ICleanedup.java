/*
 * Registered with Application.addCleanup; cleanupElements calls these newest first.
 */
package com.genexus;

public interface ICleanedup
{
	void cleanup();
}
