/*
 * Rounds chosen corners of a bitmap inside Glide. setNeedCorner stores four flags, and transform
 * gives Glide's rounding helper the radius for each flagged corner and 0 for the rest. key() folds
 * the radius and flags into one string that drives equals, hashCode and the disk cache key. So a
 * cached result is shared only between transforms with the same radius and corners.
 */
package com.gardevo.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the chosen corners of a picture by the given radius in pixels;
 * no corner is rounded until setNeedCorner picks them.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.gardevo.widget.RoundedCornersTransform";

    private final float radius;
    private boolean leftTop;
    private boolean rightTop;
    private boolean leftBottom;
    private boolean rightBottom;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's helper takes the corners clockwise from top-left, which is why bottom-right is
        // passed before bottom-left. The requested output size is not used.
        return TransformationUtils.roundedCorners(pool, toTransform,
                leftTop ? radius : 0, rightTop ? radius : 0, rightBottom ? radius : 0, leftBottom ? radius : 0);
    }

    private String key() {
        // For example, radius 8 with only leftTop set gives the ID followed by
        // "8.0truefalsefalsefalse".
        return ID + radius + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // A fixed UTF-8 encoding keeps the cache key bytes the same whatever the device's default
        // charset is.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && key().equals(((RoundedCornersTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
