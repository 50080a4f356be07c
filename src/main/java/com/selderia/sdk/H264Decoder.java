/*
 * Decodes H.264 frames onto a Surface with MediaCodec. Init creates the codec the first time, or
 * stops the existing one, then configures and starts it for the given size; offer queues one
 * encoded frame and render releases one decoded frame to the surface. Init must have succeeded
 * before offer or render, since both use mCodec directly. Timestamps are made up locally,
 * advancing 30303 µs for each accepted frame.
 */
package com.selderia.sdk;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

public class H264Decoder {
    final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    MediaCodec mCodec = null;
    /**
     * Width in the upper 16 bits, height in the lower, 0 when not initialised; 640x480 gives (640
     * << 16) | 480.
     */
    int mResolution = 0;
    long mPts = 0;

    public int Resolution() {
        return mResolution;
    }

    public boolean Init(int video_w, int video_h, Surface surface) {
        // Sizes under 16 pixels in either dimension are refused before any codec is touched.
        if (video_w < 16 || video_h < 16)
            return false;

        try {
            if (mCodec == null)
                mCodec = MediaCodec.createDecoderByType("video/avc");
            else
                mCodec.stop();

            MediaFormat format = MediaFormat.createVideoFormat("video/avc", video_w, video_h);
            mCodec.configure(format, surface, null, 0);
            mCodec.start();

            mResolution = (video_w << 16) | video_h;
            mPts = 0;
        } catch (Exception e) {
            // On failure the codec is released and the state cleared, so the next Init creates a
            // fresh codec.
            if (mCodec != null)
                mCodec.release();
            mCodec = null;
            mResolution = 0;
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void Uninit() {
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
        mResolution = 0;
    }

    public boolean offer(byte[] data, int sz) {
        try {
            int idx_in = mCodec.dequeueInputBuffer(0);
            if (idx_in >= 0) {
                final ByteBuffer buf = mCodec.getInputBuffers()[idx_in];
                buf.clear();
                buf.put(data, 0, sz);
                mCodec.queueInputBuffer(idx_in, 0, sz, mPts, 0);
            } else {
                // No free input buffer: wait up to 30303 µs for a decoded frame and render it to
                // make room, then return false without queuing this data.
                int idx = mCodec.dequeueOutputBuffer(mBufferInfo, 30303);
                if (idx >= 0)
                    mCodec.releaseOutputBuffer(idx, true);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Advances only for accepted frames, so the timestamps stay evenly spaced over queued
        // input.
        mPts += 30303;//30303 us=33fps
        return true;
    }

    public void render() {
        try {
            // Waits at most 2 ms; if no frame is ready nothing is rendered.
            int idx = mCodec.dequeueOutputBuffer(mBufferInfo, 2000);
            if (idx >= 0)
                mCodec.releaseOutputBuffer(idx, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
