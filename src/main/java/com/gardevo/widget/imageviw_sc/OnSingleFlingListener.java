package com.gardevo.widget.imageviw_sc;

import android.view.MotionEvent;

/**
 * A callback to be invoked when a fling gesture occurs
 */
public interface OnSingleFlingListener {

    /**
     * Return true when the fling was handled by this listener.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY);

}
