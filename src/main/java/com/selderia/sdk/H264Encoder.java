/*
 * Encodes NV21 camera frames to H.264 with MediaCodec and hands each encoded buffer to a Callback
 * on a dedicated thread. open unpacks the resolution, builds a codec with semi-planar input or
 * else planar input, starts it and then the output thread. offer_nv21 converts a frame in place
 * through VideoJNI to the chosen layout and queues it, while loop drains output until close stops
 * the thread and releases the codec. The callback gets the codec's own output buffer, which is
 * released as soon as the callback returns.
 */
package com.selderia.sdk;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class H264Encoder {
    public interface Callback {
        void onH264Encoded(ByteBuffer buf, int sz, long capture_time_ms);
    }

    final static String TAG = "Phone";
    final static int Fps = 30;
    /**
     * Microseconds per frame: 1000000 / 30 gives 33333 with integer division.
     */
    final static int Duration = 1000 * 1000 / Fps;
    MediaCodec mCodec = null;
    Callback mCB = null;
    Thread mThread = null;
    /**
     * volatile because loop polls it on the encoder thread while stop_thread clears it from the
     * caller's thread.
     */
    volatile boolean mRunning = false;
    boolean mError = false;
    int mResolution = 0;
    /**
     * After a fallback to planar input in open, the planar format stays selected for later opens.
     */
    int mInputFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    /**
     * Bytes in one 4:2:0 frame; 640x480 gives 640 * (480 + 240) = 460800.
     */
    int mFrameLen = 0;

    private void start_thread() {
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                loop();
                Log.v(TAG, "H264Encoder thread exit.");
            }
        };
        mRunning = true;
        mThread.start();
    }

    /**
     * Joining makes sure loop has exited before close releases the codec it dequeues from.
     */
    private void stop_thread() {
        mRunning = false;
        try {
            mThread.join();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mThread = null;
    }


    public void close() {
        if (mRunning) {
            stop_thread();
        }

        if (mCodec != null) {
            mCodec.release();
            mCodec = null;
        }
        mResolution = 0;
    }

    public int getResolution() {
        return mResolution;
    }

    private MediaCodec new_codec(int w, int h, int input_format) {
        MediaCodec codec = null;

        final int bit_rate = compute_bitrate(w, h);

        try {
            codec = MediaCodec.createEncoderByType("video/avc");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        final MediaFormat format = MediaFormat.createVideoFormat("video/avc", w, h);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bit_rate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, Fps);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, input_format);
        // Key frame every 3 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            codec.release();
            e.printStackTrace();
            return null;
        }
        return codec;
    }

    /**
     * A resolution equal to the open one returns true at once and keeps the old callback;
     * otherwise the current codec is closed first. Packed 0x028001E0 gives w 640 and h 480.
     */
    public boolean open(int resolution, Callback cb) {
        if (cb == null)
            return false;

        if (resolution == mResolution)
            return true;

        close();
        mError = false;

        final int w = resolution >> 16;
        final int h = resolution & 0xFFFF;

        if (w < 16 || h < 16)
            return false;

        mCodec = new_codec(w, h, mInputFormat);
        if (mCodec == null) {//try another input format
            // Planar input is tried only if it was not the format that just failed.
            if (mInputFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                mInputFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                mCodec = new_codec(w, h, mInputFormat);
            }
            if (mCodec == null)
                return false;
        }

        Log.w(TAG, "H264Encoder.inputFormat=" + mInputFormat);

        mCB = cb;
        mResolution = resolution;
        mFrameLen = w * (h + h / 2);// YUV 420 buffer length

        // The codec is started before the thread, so loop only ever dequeues from a running codec.
        mCodec.start();

        start_thread();

        return true;
    }

    public boolean offer_nv21(byte[] nv21, long capture_time_ms, boolean flush) {
        if (!mRunning)
            return false;
        if (mError)
            return false;

        if (mInputFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {//NV21 -> YUV420SP
            // Conversion rewrites the nv21 array, which must hold at least mFrameLen bytes for the
            // put below.
            VideoJNI.native_nv21_to_yuv420sp(nv21, mResolution);
        } else {//NV21 -> YUV420P
            VideoJNI.native_nv21_to_yuv420p(nv21, mResolution);
        }

        try {
            if (flush) {
                // flush drops pending input and output before this frame is queued.
                mCodec.flush();
            }
            // A timeout of -1 blocks until an input buffer is free; the timestamp is turned from
            // ms to µs.
            int input_idx = mCodec.dequeueInputBuffer(-1);
            if (input_idx >= 0) {
                final ByteBuffer buf = mCodec.getInputBuffers()[input_idx];
                buf.clear();
                buf.put(nv21, 0, mFrameLen);
                mCodec.queueInputBuffer(input_idx, 0, mFrameLen, capture_time_ms * 1000, 0);
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void loop() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (mRunning) {
            try {
                // The 50 ms timeout lets the loop recheck mRunning at least that often when no
                // output arrives.
                int output_idx = mCodec.dequeueOutputBuffer(bufferInfo, 50000);
                if (output_idx >= 0) {
                    mCB.onH264Encoded(mCodec.getOutputBuffers()[output_idx], bufferInfo.size, bufferInfo.presentationTimeUs / 1000);
                    mCodec.releaseOutputBuffer(output_idx, false);
                }
            } catch (Exception e) {//encode exception:IllegalStateException
                e.printStackTrace();
                try {
                    // Brief pause after a failure so a codec in a bad state does not make the loop
                    // spin.
                    Thread.sleep(2);
                } catch (InterruptedException e1) {}
            }
        }
    }

    /**
     * 640x480: k = 307200 >> 8 = 1200, q = 3500 / 4800 ≈ 0.729, giving about 875000 + 1000 =
     * 876000 bps. The 0.2 floor applies only once k exceeds 13900, about 3.56 million pixels.
     */
    private static int compute_bitrate(int w, int h) {
        // bits per second scaled by pixel count, with a floor on the per-pixel factor
        int k = w * h >> 8;
        float q = 3500f / (k + 3600);
        q = (q < 0.2f) ? 0.2f : q;
        return (int) (q * k * 1000) + 1000;
    }
}
