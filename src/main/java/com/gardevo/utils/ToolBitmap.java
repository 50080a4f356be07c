package com.gardevo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.util.FileUtils;
import d.u.AppUtils;

public class ToolBitmap {

    /**
     * First frame of a video file, or null when it cannot be read.
     */
    public static Bitmap getVideoFirstImg(String path) {
        return FileUtils.getVideoThumbnail(path);
    }

    /**
     * The view as it is drawn now, in a bitmap of its size.
     */
    public static Bitmap getViewBitmap(View view) {
        return AppUtils.drawView(view);
    }

    /**
     * Saves the bitmap as a JPEG and gives its path, or null when it fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        return FileUtils.saveBitmap(context, bitmap);
    }
}
