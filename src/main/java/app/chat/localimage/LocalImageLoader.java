/*
 * Runs as a Runnable that loads the device's media for the picker. When showImage is set, it reads
 * images; when showVideo is set, it reads videos. Each cursor row becomes a LocalImageInfo. The
 * two lists are merged, and if both are non-empty the result is re-sorted newest dateTaken first.
 * The list is delivered as message what=1 through the activity's handler, but only while the
 * activity is neither finishing nor destroyed.
 */
package app.chat.localimage;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.gardevo.activity.localimage.ActivityLocalImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalImageLoader implements Runnable {
    public final ActivityLocalImage activity;
    public LocalImageLoader(ActivityLocalImage activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        List<LocalImageInfo> photoList = new ArrayList<>();
        List<LocalImageInfo> videoList = new ArrayList<>();
        // The image query keeps rows where projection column 4 exceeds 10 × 1024 = 10240 and
        // column 1 equals one of the two MIME strings bound to the ? placeholders. Rows come back
        // ordered by column 5, descending.
        if (activity.showImage) {
            //查询图片
            Cursor mPhotoCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , ActivityLocalImage.IMAGE_PROJECTION,ActivityLocalImage.IMAGE_PROJECTION[4] + ">" + 10 * 1024 + " AND (" +
                    ActivityLocalImage.IMAGE_PROJECTION[1] + "=? OR " + ActivityLocalImage.IMAGE_PROJECTION[1] + "=?)"
                    , new String[]{"image/jpeg", "image/png"}, ActivityLocalImage.IMAGE_PROJECTION[5] + " DESC");
            // A null cursor leaves the photo list empty rather than failing.
            if (mPhotoCursor != null) {
                while (mPhotoCursor.moveToNext()) {
                    //获取图片路径
                    String path = mPhotoCursor.getString(mPhotoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String mimeType = mPhotoCursor.getString(mPhotoCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    Integer bucketId = mPhotoCursor.getInt(mPhotoCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    String bucketName = mPhotoCursor.getString(mPhotoCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    long size = mPhotoCursor.getLong(mPhotoCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    long dateTaken = mPhotoCursor.getLong(mPhotoCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    LocalImageInfo info = new LocalImageInfo();
                    info.path = path;
                    info.mimeType = mimeType;
                    info.bucketId = bucketId;
                    info.bucketName = bucketName;
                    info.size = size;
                    info.dateTaken = dateTaken;
                    int width = mPhotoCursor.getInt(mPhotoCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    int height = mPhotoCursor.getInt(mPhotoCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    info.width = width;
                    info.height = height;
                    // Photos get a size but no duration. Duration stays 0, so the adapter shows no
                    // duration badge for them.
                    photoList.add(info);
                }
                mPhotoCursor.close();
            }
        }
        // The video query keeps rows where projection column 4 is greater than 0, with no bound
        // arguments. Rows are ordered by column 5, descending.
        if (activity.showVideo) {
            //查询视频
            Cursor mVideoCursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ActivityLocalImage.VIDEO_PROJECTION, ActivityLocalImage.VIDEO_PROJECTION[4] + ">0",
                    null, ActivityLocalImage.VIDEO_PROJECTION[5] + " DESC");
            if (mVideoCursor != null) {
                while (mVideoCursor.moveToNext()) {
                    String path = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String mimeType = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    Integer bucketId = mVideoCursor.getInt(mVideoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    String bucketName = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    long duration = mVideoCursor.getLong(mVideoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long dateTaken = mVideoCursor.getLong(mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    LocalImageInfo info = new LocalImageInfo();
                    info.path = path;
                    info.mimeType = mimeType;
                    info.bucketId = bucketId;
                    info.bucketName = bucketName;
                    info.duration = duration;
                    info.dateTaken = dateTaken;
                    int width = mVideoCursor.getInt(mVideoCursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    int height = mVideoCursor.getInt(mVideoCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                    info.width = width;
                    info.height = height;
                    // Videos get a duration but no size, which stays 0.
                    videoList.add(info);
                }
                mVideoCursor.close();
            }
        }
        List<LocalImageInfo> mediaList = new ArrayList<>();
        mediaList.addAll(photoList);
        mediaList.addAll(videoList);
        // A single list keeps its query order. Mixed lists are sorted by dateTaken descending, so
        // 200 comes before 100. Equal times return 0, and Collections.sort is stable, so ties keep
        // photos ahead of videos.
        if (photoList.size() > 0 && videoList.size() > 0) {
            Collections.sort(mediaList, new Comparator() {
                @Override
                public int compare(Object obj, Object obj2) {
                    long time = ((LocalImageInfo) obj).dateTaken;
                    long time2 = ((LocalImageInfo) obj2).dateTaken;
                    if (time > time2) {
                        return -1;
                    } else {
                        return time < time2 ? 1 : 0;
                    }
                }
            });
        }
        // This skips delivery once the activity is closing, so no message reaches a dead screen.
        if(!activity.isFinishing()
                &&!activity.isDestroyed()){
            Handler handler=activity.handler;
            if(handler!=null){
                // The message carries what=1 and the merged list as obj.
                Message msg=handler.obtainMessage(1,mediaList);
                activity.handler.sendMessage(msg);
            }
        }
    }
}
