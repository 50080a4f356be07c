/*
 * Callback that hands over the ImageView for a tap outside its photo.
 */
package com.gardevo.widget.imageviw_sc;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);

}
