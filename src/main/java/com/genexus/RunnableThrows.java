/*
 * Lets a caller run work that returns a value and may throw checked exceptions.
 */
package com.genexus;

public interface RunnableThrows
{
	Object run() throws Exception;
}
