/*
 * Reports video download results to the downloadHandler of ActivityPlayVideo: message 1 after
 * storing the file on success, and message 0 on error. Progress updates are ignored.
 */
package app.chat.callback;

import com.gardevo.activity.ActivityPlayVideo;

import java.io.File;

import app.file.download.FileDownloader;

public class VideoDownloadCallback implements FileDownloader.DownloadListener {
    private final ActivityPlayVideo activity;

    public VideoDownloadCallback(ActivityPlayVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File file) {
        activity.downloadedFile = file;
        activity.downloadHandler.sendEmptyMessage(1);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(Exception e) {
        activity.downloadHandler.sendEmptyMessage(0);
    }

}
