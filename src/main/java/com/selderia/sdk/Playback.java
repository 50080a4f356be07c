/*
 * Plays the native side's downlink audio. start sizes and starts a voice-call AudioTrack, then
 * launches a thread at urgent-audio priority. That thread pulls Config.BLOCK_LEN samples at a time
 * from AudioDevice.native_playback_read and writes them to the track until mRunning is cleared.
 * reset clears the flag, joins the thread for up to 5 s and releases the track. start and reset
 * should alternate, and start is a no-op while running.
 */
package com.selderia.sdk;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

class Playback {
    AudioTrack    mTrack = null;
    Thread        mThread = null;
    /**
     * Volatile so the playback thread sees reset clearing the flag.
     */
    volatile  boolean  mRunning = false;

    // playback data
    void loop() {
        // The buffer is reused on every pass. In stream mode the blocking write paces the loop to
        // the track's playback rate.
        short[] pcm = new short[Config.BLOCK_LEN];

        while (mRunning) {
            AudioDevice.native_playback_read(pcm, pcm.length);
            mTrack.write(pcm, 0, pcm.length);
        }

        try {
            // Stops the track from the playback thread once the loop ends; failures here are
            // ignored.
            mTrack.stop();
        }
        catch (Exception ex) {
        }
    }

    // start playback
    boolean start() {
        if (mRunning)
            return true;

        // one 10 ms frame of 16-bit samples at 32 kHz
        int create_bytes = Config.BLOCK_LEN * 2;
        int min_size = AudioTrack.getMinBufferSize(Config.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // getMinBufferSize returns a negative error code when the format is unsupported.
        if (min_size < 0)
            return false;

        // Ceiling division gives the number of whole frames that cover the minimum buffer, with at
        // least 10. For example, with 640-byte frames and min_size 3000: (3000+639)/640 = 5,
        // raised to 10, for a 6400-byte buffer.
        int count = (min_size + create_bytes - 1) / create_bytes;
        if (count < 10)
            count = 10;

        // Releases a track left over from an earlier start.
        if (mTrack != null) {
            mTrack.release();
            mTrack = null;
        }

        try {
            // Before API 26 the legacy voice-call stream constructor is used; from API 26 on,
            // voice-communication attributes go through the builder.
            if (Build.VERSION.SDK_INT < 26) {
                mTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, Config.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, create_bytes * count, AudioTrack.MODE_STREAM);
            }
            else {
                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED).build();
                AudioFormat format = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(Config.SAMPLE_RATE).setChannelMask(AudioFormat.CHANNEL_OUT_DEFAULT).build();
                mTrack = new AudioTrack.Builder().setAudioAttributes(attributes).setAudioFormat(format).setBufferSizeInBytes(create_bytes * count).build();
            }
            mTrack.play();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        // A track that failed to enter the playing state makes start return false; it is kept
        // until the next start or reset releases it.
        if (mTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
            return false;

        // launch playback thread
        mRunning = true;
        mThread = new Thread("AudioPlaybackThread") {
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
            // Clearing the flag lets loop exit after its current write; join waits at most 5 s.
            mRunning = false;
            try {
                mThread.join(5000);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            mThread = null;
        }

        // finish the media object
        if (mTrack != null) {
            mTrack.release();
            mTrack = null;
        }
    }
}
