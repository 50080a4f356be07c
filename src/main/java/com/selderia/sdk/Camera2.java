package com.selderia.sdk;

/**
 * The local camera. It hands each NV21 frame, with its resolution packed as
 * (width << 16) | height, to the Callback set on it, and tells the Callback when it closes.
 */
public class Camera2 {

    public interface Callback {
        void onCameraOutput(byte[] nv21, int wh);

        void onCameraClosed();
    }

    public static final Camera2 instance = new Camera2();

    Callback mCB = null;

    public synchronized void setCallback(Callback cb) {
        mCB = cb;
    }

    public synchronized void stop() {
        if (mCB != null)
            mCB.onCameraClosed();
    }
}
