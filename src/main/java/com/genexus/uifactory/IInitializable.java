/*
 * Marks a type; it declares no methods for its implementers to supply.
 */
package com.genexus.uifactory;

public interface IInitializable
{
}
