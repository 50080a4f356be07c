/*
 * A VideoView that tells an optional Callback after start or pause has run, so a screen can keep
 * its play controls in step. The listener is called on every call, even when the state does not
 * change.
 */
package com.gardevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that tells a listener when playback starts or pauses.
 */
public class CustomVideoView extends VideoView {
    public Callback playPauseListener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayPauseListener(Callback listener) {
        this.playPauseListener = listener;
    }

    @Override
    public void start() {
        // The base class acts first, so the listener runs after playback has been asked to start.
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    /**
     * Both methods have empty defaults, so a listener implements only the one it needs.
     */
    public interface Callback {
        default void onPlay() {
        }

        default void onPause() {
        }
    }
}
