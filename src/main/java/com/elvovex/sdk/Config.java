/*
 * Fixes 32000 samples per second; one 10 ms block is 320 samples.
 */
package com.elvovex.sdk;

public class Config
{
	public final static int SAMPLE_RATE = 32000;
	public final static int BLOCK_LEN = SAMPLE_RATE/100;
}
