package com.gardevo.widget.imageviw_sc;

import android.graphics.RectF;

/**
 * Interface definition for a callback to be invoked when the internal Matrix has changed for
 * this View.
 * 当图片的Matrix矩阵发生改变的时候回调，也就是缩放等的时候回调
 */
public interface OnMatrixChangedListener {
    /**
     * Receives a RectF each time the image Matrix changes, e.g. zoom.
     */
    void onMatrixChanged(RectF rect);
}
