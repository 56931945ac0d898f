package com.genexus.distributed;

/**
 * The remote administration protocol: its command numbers are written where ServerAdmin answers
 * them.
 */
public interface AdminConstants
{
}
