/*
 * Queries images, and videos when the manager shows them, and builds a display list sorted newest
 * first. It then hands the three lists to the manager's handler, which replaces the manager's
 * lists in one posted step and sends message 0. query reads columns by position, so the projection
 * arrays in ImageSelectionManager must keep path, MIME type, bucket id, bucket name, size or
 * duration, date, width and height at positions 0 to 7.
 */
package app.core.chat.picker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import app.chat.localimage.LocalImageInfo;
import app.picker.ImageSelectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads the device's images (and videos when the picker shows them) from MediaStore, newest
 * first, into the selection manager on its handler's thread, then lets the handler refresh the
 * grid.
 */
public class ImageLoadTask implements Runnable {
    public final ImageSelectionManager manager;

    public ImageLoadTask(ImageSelectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Without an activity there is no resolver, and the manager's lists keep their previous
        // contents.
        if (manager.activity == null) {
            return;
        }
        ContentResolver resolver = manager.activity.getContentResolver();
        final ArrayList<LocalImageInfo> images = new ArrayList<>();
        final ArrayList<LocalImageInfo> videos = new ArrayList<>();
        // Images are read even when showPic is off; they still reach allImages, only the display
        // list leaves them out.
        query(resolver, false, images);
        if (manager.showVideo) {
            query(resolver, true, videos);
        }
        final ArrayList<LocalImageInfo> display = new ArrayList<>();
        if (manager.showPic) {
            display.addAll(images);
        }
        display.addAll(videos);
        // Long.compare(b, a) puts larger dateTaken first; dates 100, 300, 200 end up as 300, 200,
        // 100.
        Collections.sort(display, new Comparator<LocalImageInfo>() {
            @Override
            public int compare(LocalImageInfo a, LocalImageInfo b) {
                return Long.compare(b.dateTaken, a.dateTaken);
            }
        });
        // The lists are filled locally and swapped inside the posted runnable, so the manager's
        // lists only change on the handler's thread; allImages keeps query order (images, then
        // videos), unsorted.
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.allImages.clear();
                manager.allImages.addAll(images);
                manager.allImages.addAll(videos);
                manager.videos.clear();
                manager.videos.addAll(videos);
                manager.displayImages.clear();
                manager.displayImages.addAll(display);
                manager.handler.sendEmptyMessage(0);
            }
        });
    }

    public void query(ContentResolver resolver, boolean video, ArrayList<LocalImageInfo> out) {
        String[] projection = video ? ImageSelectionManager.videoProjection : ImageSelectionManager.imageProjection;
        Cursor cursor = null;
        try {
            cursor = resolver.query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, projection[5] + " DESC");
            // ContentResolver.query may return null; out is then left unchanged.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                LocalImageInfo info = new LocalImageInfo();
                info.path = cursor.getString(0);
                // Rows without a path are skipped, since the path is what identifies the file.
                if (info.path == null) {
                    continue;
                }
                info.mimeType = cursor.getString(1);
                // Checking isNull keeps a missing bucket as null instead of 0.
                info.bucketId = cursor.isNull(2) ? null : cursor.getInt(2);
                info.bucketName = cursor.getString(3);
                // Column 4 holds the duration for videos and the size for images.
                if (video) {
                    info.duration = cursor.getLong(4);
                } else {
                    info.size = cursor.getLong(4);
                }
                info.dateTaken = cursor.getLong(5);
                info.width = cursor.getInt(6);
                info.height = cursor.getInt(7);
                out.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
