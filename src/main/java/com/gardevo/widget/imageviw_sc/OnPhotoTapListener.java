package com.gardevo.widget.imageviw_sc;

import android.widget.ImageView;

/**
 * A callback to be invoked when the Photo is tapped with a single
 * tap.
 * 点击的时候回调的方法
 *
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     * 回调点击图片时的x、y的坐标
     *
     * @param view - View the user tapped.
     * @param x    - x position of the tap.
     * @param y    - y position of the tap.
     */
    void onPhotoTap(ImageView view, float x, float y);

}
