/*
 * transform centre-crops first and rounds the corners second, so the corners are cut on the final
 * size. getKey identifies the transformation for Glide's caches through updateDiskCacheKey, equals
 * and hashCode. Only radius, roundCorners and centerCrop enter the key. This class never reads the
 * animate and cache flags.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation for chat thumbnails: optional centre crop, then optional rounded corners of
 * the given radius in pixels. The cache flags are carried for the holders that set them.
 */
public class ImageLoadOptions extends BitmapTransformation {
    public final Context context;
    public final int radius;
    public boolean roundCorners = false;
    public boolean centerCrop = false;
    public boolean animate = false;
    public boolean memoryCache = true;
    public boolean skipMemoryCache = false;
    public boolean diskCache = true;

    public ImageLoadOptions(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = toTransform;
        if (centerCrop) {
            result = TransformationUtils.centerCrop(pool, result, outWidth, outHeight);
        }
        // A radius of 0 or less skips rounding even when roundCorners is set.
        if (roundCorners && radius > 0) {
            result = TransformationUtils.roundedCorners(pool, result, radius);
        }
        return result;
    }

    public String getKey() {
        // For example, radius 8 with rounding on and crop off gives
        // "app.image.ImageLoadOptions:8:true:false". The key is built at call time, so flags
        // changed later change it too.
        return "app.image.ImageLoadOptions:" + radius + ":" + roundCorners + ":" + centerCrop;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getKey().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Instances with the same key compare equal, which lets Glide reuse results cached for an
        // earlier, separate instance.
        return o instanceof ImageLoadOptions && ((ImageLoadOptions) o).getKey().equals(getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
