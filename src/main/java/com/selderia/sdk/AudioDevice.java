/*
 * Wraps one playback object and one recorder object behind open and close calls, reached through
 * the shared static instance; the native methods pass blocks of 16-bit samples with a sample
 * count.
 */
package com.selderia.sdk;

public class AudioDevice {
    public boolean open_all() {
        // Because of the short-circuit &&, the recorder is started only when playback start
        // returned true.
        return mPlayback.start() && mRecorder.start();
    }

    public void close_all() {
        mPlayback.reset();
        mRecorder.reset();
    }

    public boolean open_play() {
        return mPlayback.start();
    }



    public boolean open_mic() {
        return mRecorder.start();
    }

    public void close_mic() {
        mRecorder.reset();
    }

    public static final AudioDevice instance = new AudioDevice();
    Playback mPlayback = new Playback();
    Recorder mRecorder = new Recorder();

    static native void native_playback_read(short[] block, int sample_count);

    static native void native_recorder_write(short[] block, int sample_count);
}
