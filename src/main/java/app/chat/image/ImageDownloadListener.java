/*
 * Receives FileDownloader results for an ActivityImageView download: each outcome shows a toast
 * and posts an empty handler message, 1 on success and 0 on error.
 */
package app.chat.image;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_img.ActivityImageView;

import java.io.File;

import app.file.download.FileDownloader;

public class ImageDownloadListener implements FileDownloader.DownloadListener {

    public final ActivityImageView activity;

    public ImageDownloadListener(ActivityImageView activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File file) {
        activity.showToast(activity.getString(R.string.down_finish));
        // Set before message 1 is sent, so the file is already on the activity when the handler
        // runs.
        activity.imageFile = file;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Exception e) {
        activity.showToast(activity.getString(R.string.download_err));
        activity.handler.sendEmptyMessage(0);
    }

    /**
     * Progress values are ignored, so only the final outcome reaches the activity.
     */
    @Override
    public void onProgress(int progress) {

    }
}
