/*
 * Forwards download events to ActivityFileOpen through its handler, with message 0 for success, 1
 * for progress and 2 for error.
 */
package app.chat.callback;

import com.gardevo.activity.ActivityFileOpen;

import java.io.File;

import app.file.download.FileDownloader;

public class FileDownloadCallback implements FileDownloader.DownloadListener {
    private final ActivityFileOpen activity;

    public FileDownloadCallback(ActivityFileOpen activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File file) {
        // The file is stored before message 0 is queued, so it is already set when the handler
        // processes the message.
        activity.file = file;
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onProgress(int progress) {
        activity.handler.sendEmptyMessage(1);
        activity.progress = progress;
    }

    @Override
    public void onError(Exception e) {
        activity.handler.sendEmptyMessage(2);
    }
}
