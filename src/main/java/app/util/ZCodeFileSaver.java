/*
 * Draws a view into a bitmap the size of the view and writes it as a full-quality JPEG, named by
 * the current time, into the app's external pictures folder, or into the internal files folder
 * when that is unavailable. It then broadcasts a media-scan request for the file.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;

/**
 * Saves a picture of the QR card into the pictures folder and lets the media scanner see it.
 */
public class ZCodeFileSaver {
    public final Context activity;

    public ZCodeFileSaver(Context activity) {
        this.activity = activity;
    }

    public void save(View layout) throws ParseException {
        // Each side is at least 1 because createBitmap rejects zero sizes, so a view that has not
        // been laid out yet gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(layout.getWidth(), 1), Math.max(layout.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure it returns before the scan broadcast, so the scanner is never
            // told about the file.
            return;
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
