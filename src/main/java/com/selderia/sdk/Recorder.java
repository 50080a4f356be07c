/*
 * Captures microphone audio for the native side. start builds a voice-communication AudioRecord
 * and launches a thread at urgent-audio priority. That thread reads blocks of up to
 * Config.BLOCK_LEN samples, runs AGC.instance.process on them and passes them to
 * AudioDevice.native_recorder_write until mRunning is cleared. reset clears the flag, joins the
 * thread for up to 5 s and releases the recorder. start is a no-op while running.
 */
package com.selderia.sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import com.elvovex.sdk.AGC;

class Recorder {
    AudioRecord   mRecord = null;
    Thread        mThread = null;
    /**
     * Volatile so the recording thread sees reset clearing the flag.
     */
    volatile boolean  mRunning = false;

    // record data
    void loop() {
        short[] pcm = new short[Config.BLOCK_LEN];

        while (mRunning) {
            // read may return fewer samples than requested, 0 or a negative error code; only
            // positive counts are processed, using exactly count samples.
            int count = mRecord.read(pcm, 0, pcm.length);
            if (count > 0) {
                // Gain control is applied to the block before it is handed to the native writer.
                AGC.instance.process(pcm, count);

                AudioDevice.native_recorder_write(pcm, count);
            }
        }

        try {
            mRecord.stop();
        }
        catch (Exception ex) {
        }
    }

    // start recording
    boolean start() {

        if (mRunning)
            return true;

        // one 10 ms frame of 16-bit samples at 32 kHz
        int create_bytes = Config.BLOCK_LEN * 2;
        int min_size = AudioRecord.getMinBufferSize(Config.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        if (min_size < 0)
            return false;

        // Always adds one frame beyond the truncated quotient, with at least 10. For example, with
        // 640-byte frames and min_size 3000: 3000/640+1 = 5, raised to 10.
        int count = min_size / create_bytes + 1;
        if (count < 10)
            count = 10;

        try {
            // From API 23 on the builder is used; earlier versions use the constructor with the
            // same source and format.
            if (Build.VERSION.SDK_INT >= 23) {
                mRecord = new AudioRecord.Builder().setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION).setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(Config.SAMPLE_RATE).setChannelMask(AudioFormat.CHANNEL_IN_MONO).build()).setBufferSizeInBytes(create_bytes * count).build();
            }
            else {
                mRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, Config.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, create_bytes * count);
            }
            mRecord.startRecording();
        }
        catch (Exception ex) {
            // A failed construction or start releases any recorder already created, so mRecord
            // stays null after a false return.
            ex.printStackTrace();
            if (mRecord != null) {
                mRecord.release();
                mRecord = null;
            }
            return false;
        }

        // A recorder that did not enter the recording state is released before start returns
        // false.
        if (mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            mRecord.release();
            mRecord = null;
            return false;
        }

        mRunning = true;
        mThread = new Thread("AudioRecordThread") {
            public void run() {
                super.run();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                loop();
            }
        };
        mThread.start();
        return true;
    }

    void reset() {
        // finish the thread
        if (mThread != null) {
            // Clearing the flag lets loop exit after its current read; join waits at most 5 s.
            mRunning = false;
            try {
                mThread.join(5000);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
            mThread = null;
        }

        // finish the media object
        if (mRecord != null) {
            mRecord.release();
            mRecord = null;
        }
    }
}
