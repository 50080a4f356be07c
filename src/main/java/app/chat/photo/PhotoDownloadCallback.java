/*
 * Feeds download results back into PhotoViewActivity. Each outcome shows a toast and queues an
 * empty message on the activity's handler: what 1 after a success and what 0 after an error.
 * Progress reports are ignored.
 */
package app.chat.photo;

import com.gardevo.R;
import com.gardevo.activity.activity_show_photo.PhotoViewActivity;

import java.io.File;

import app.file.download.FileDownloader;

public class PhotoDownloadCallback implements FileDownloader.DownloadListener {
    public final PhotoViewActivity activity;

    public PhotoDownloadCallback(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(File downloadedFile) {
        activity.showToast(activity.getString(R.string.down_finish));
        // The file is stored before the message is queued, so it is already set when the handler
        // processes what 1.
        activity.downloadedFile = downloadedFile;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Exception e) {
        activity.showToast(activity.getString(R.string.download_err));
        activity.handler.sendEmptyMessage(0);
    }
}
