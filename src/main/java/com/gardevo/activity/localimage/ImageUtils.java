/*
 * Reads an image file's pixel dimensions without loading its pixels, and saves a bitmap to a path
 * as JPEG, creating any missing parent directories first.
 */
package com.gardevo.activity.localimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * @return 图片宽高信息
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding, decodeFile fills only outWidth and outHeight; if the file
        // cannot be decoded, both stay -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int[] b = new int[2];
        b[0] = options.outWidth;
        b[1] = options.outHeight;
        return b;
    }

    public static void saveImageToSDCard(String path, Bitmap bitmap, int quality) throws IOException {
        // Everything before the last separator is the directory; a path with no separator makes
        // lastIndexOf return -1, and then substring throws.
        File file = new File(path.substring(0, path.lastIndexOf(File.separator)));
        if (!file.exists()) {
            file.mkdirs();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

}
