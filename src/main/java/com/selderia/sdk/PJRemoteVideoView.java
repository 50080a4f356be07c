/*
 * Shows remote H.264 video on a SurfaceView. When the surface is created, a background ThreadSafe
 * loop starts. The loop repeatedly takes frames from an ISource, feeds them to an H264Decoder
 * bound to the surface, and renders. Resolution changes are posted to the Callback through
 * EventHandler. The source, the decoder flags and the callback are only changed while the view's
 * monitor is held, and the loop holds it for each doRender pass. surfaceDestroyed stops and joins
 * the thread before uninitializing the decoder.
 */
package com.selderia.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PJRemoteVideoView extends SurfaceView implements SurfaceHolder.Callback {
    static final String TAG = "Phone";

    /**
     * As used by doRender, load_next advances to a new frame, the get_* and is_key methods
     * describe that current frame, and get_resolution packs width into the high 16 bits and height
     * into the low 16 bits.
     */
    public interface ISource {
        int get_frame_size();
        byte[] get_frame_data();
        boolean is_key();
        int  get_resolution();
        boolean connected();
        boolean load_next();
        boolean wait_next(int time);
        void reset();
    }

    public interface Callback {
        public void  onResolutionChanged(PJRemoteVideoView view, int resolution);
    }

    ISource mSource = null;
    Callback mCB = null;
    private ThreadSafe  mThread;
    final H264Decoder mDecoder = new H264Decoder();
    /**
     * Set when the decoder refused a frame, so the next pass re-offers the source's current frame
     * before loading another.
     */
    boolean mDecoderTimeout = false;
    /**
     * True at start and after every decoder reconfiguration, so decoding always begins at a key
     * frame.
     */
    boolean mWaitForKey = true;
    /**
     * The resolution last reported to the callback; 0 means no decoded output yet.
     */
    int mResolution = 0;

    public PJRemoteVideoView(Context context) {
        super(context);
        Init();
    }

    public PJRemoteVideoView(Context context, AttributeSet attrs){
        super(context, attrs);
        Init();
    }

    public PJRemoteVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init();
    }

    /**
     * Replacing the source resets the old one, and passing the current source again does nothing.
     * The lock keeps the swap from happening in the middle of a doRender pass.
     */
    public void setSource(ISource src) {
        synchronized (this) {
            if (mSource != src) {
                if (mSource != null)
                    mSource.reset();
                mSource = src;
            }
        }
    }

    public void setCallback(Callback cb) {
        synchronized (this) {
            mCB = cb;
        }
    }

    public int getResolution() {
        return mResolution;
    }

    void Init() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mThread == null){
            mThread = new ThreadSafe();
            mThread.start();
        }
        else
            mThread.run();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The thread is interrupted and joined before mDecoder.Uninit, so the render loop is gone
        // before the decoder is torn down. Nulling mThread lets the next surfaceCreated start a
        // fresh thread.
        if (mThread != null) {
            mThread.interrupt();
            try {
                mThread.join();
            }
            catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        mThread = null;

        mDecoder.Uninit();
        mDecoderTimeout = false;
        mResolution = 0;
    }

    final Runnable mCallbackJob = new Runnable() {
        @Override
        public void run() {
            callResolutionChanged();
        }
    };

    /**
     * Runs on EventHandler's thread through mCallbackJob, not on the render thread.
     */
    void callResolutionChanged()
    {
        if (mCB != null)
            mCB.onResolutionChanged(this, mResolution);
    }

    /**
     * Called with the view's monitor held. Returning true makes the loop run again at once, and
     * false makes it sleep 2 ms.
     */
    private boolean doRender () {

        if (!mSource.connected())
            return false;

        // decoder timeout, try again
        if (mDecoderTimeout) {
            if (!mDecoder.offer(mSource.get_frame_data(), mSource.get_frame_size()))
                return false;
            mDecoderTimeout = false;
        }

        // fetch and feed next frame to decoder
        if (mSource.load_next()) {
            // reconfigure the decoder ?
            int res = mSource.get_resolution();
            if (res != mDecoder.Resolution()) {
                mWaitForKey = true;
                // Unpacks the source's resolution; for example, 0x050002D0 configures 1280x720 on
                // the surface.
                if (!mDecoder.Init(res >> 16, res & 0xFFFF, getHolder().getSurface()))
                    return false;
            }

            // skip NAL before first KEY frame
            if (mWaitForKey) {
                if (!mSource.is_key())
                    return false;
                mWaitForKey = false;
            }

            // offer this frame to decoder
            if (!mDecoder.offer(mSource.get_frame_data(), mSource.get_frame_size())) {
                mDecoderTimeout = true;
                return false;
            }
        }

        // resolution has changed ?
        int res = mDecoder.Resolution();
        // Each change is reported once, and the callback runs through a post instead of on the
        // render thread.
        if (res != mResolution) {
            mResolution = res;
                if (mCB != null)
                    EventHandler.getInstance().post(mCallbackJob);
        }

        // With nothing decoded yet there is nothing to render, so the pass waits up to 1 unit for
        // the source, and that result decides whether the loop sleeps.
        if (0 == res)
            return mSource.wait_next(1);

        // force render to surface
        mDecoder.render();
        return true;
    }

    // video playback thread
    public class ThreadSafe extends Thread {

        /**
         * The monitor is held only for each doRender call, so setSource and setCallback can get in
         * between passes.
         */
        public void run() {
            // leave while under interrupt
            while (!isInterrupted()) {
                // maximum consuming is source and decoder
                boolean loading = false;
                synchronized (PJRemoteVideoView.this) {
                    if (mSource != null)
                        loading = doRender();
                }

                if (loading)
                    continue;

                // encounter nothing-to-load
                try {
                    // A 2 ms back-off when there was nothing to render; an interrupt during the
                    // sleep ends the loop.
                    Thread.sleep(2);
                }
                catch (InterruptedException ex) {
                    break;
                }
            }

            // remove the source during leaving
            synchronized (PJRemoteVideoView.this) {
                // Resets whatever source is attached when the loop exits.
                if (mSource != null)
                    mSource.reset();
            }
        }
    }
}
