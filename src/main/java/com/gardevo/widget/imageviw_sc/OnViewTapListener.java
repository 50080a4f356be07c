package com.gardevo.widget.imageviw_sc;

import android.view.View;

/**
 * A callback to be invoked when the ViewPhoto is tapped with a single
 * tap.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView.
     *
     * 当点击的时候回调
     *
     * @param view - View the user tapped.
     * @param x    - where the user tapped from the left of the ImageView.
     * @param y    - where the user tapped from the top of the ImageView.
     */
    void onViewTap(View view, float x, float y);

}
