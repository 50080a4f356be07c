/*
 * Fixes the audio sample rate and the block length derived from it.
 */
package com.selderia.sdk;

class Config {
    public static final int SAMPLE_RATE = 32000;
    public static final int BLOCK_LEN = SAMPLE_RATE / 100;//320=10ms
}
