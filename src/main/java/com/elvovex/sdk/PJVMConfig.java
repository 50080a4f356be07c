/*
 * Fixes 32000 samples per second; BLOCK_LEN is 10 ms, 320 samples.
 */
package com.elvovex.sdk;

public class PJVMConfig
{
	public final static int SAMPLE_RATE = 32000;
	public final static int BLOCK_LEN = SAMPLE_RATE/100;
}
