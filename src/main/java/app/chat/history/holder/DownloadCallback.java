/*
 * Finishes a voice download started by VoiceClickListener. Both outcomes strip the "loading"
 * marker from the message id so the row stops showing progress. Success then stores the file on
 * the holder and triggers playback; failure only refreshes the list.
 */
package app.chat.history.holder;

import app.file.download.FileDownloader;

import java.io.File;

public class DownloadCallback implements FileDownloader.DownloadListener {
    public final VoiceClickListener listener;

    public DownloadCallback(VoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(File file) {
        listener.holder.voiceFile = file;
        listener.msgInfo.msg.msgId = listener.msgInfo.msg.msgId.replace("loading", "");
        listener.holder.playHandler.sendEmptyMessage(0);
    }

    @Override
    public void onError(Exception e) {
        listener.msgInfo.msg.msgId = listener.msgInfo.msg.msgId.replace("loading", "");
        listener.holder.refreshHandler.sendEmptyMessage(0);
    }

    @Override
    public void onProgress(int progress) {
    }
}
