/*
 * A tap stops the voice while animating is set; otherwise it finds the file named by the last path
 * segment of url and plays it, downloading it into voiceDir first if it is missing. showProgress
 * blocks taps while a download runs. downloading remembers the target file so onError can remove
 * the partial copy. onSuccess moves play onto the UI thread.
 */
package app.core.logic.collect;

import android.view.View;

import com.elvovex.sdk.PJVM;
import com.gardevo.activity.activity_collect_detail.ActivityMyCollectVoiceDetail;

import app.businesscard.ServerUrls;
import app.file.download.FileDownloader;

import java.io.File;

/**
 * Tap on a collected voice: stops it while playing; otherwise plays the local copy, downloading
 * it from appHost + url first.
 */
public class PlayClickListener implements View.OnClickListener, FileDownloader.DownloadListener {
    public final ActivityMyCollectVoiceDetail activity;
    private File downloading;

    public PlayClickListener(ActivityMyCollectVoiceDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.animating) {
            activity.animating = false;
            activity.stopHandler.sendEmptyMessage(0);
            activity.messageHandler.sendEmptyMessage(1);
            return;
        }
        if (activity.showProgress || activity.url == null) {
            return;
        }
        // For example, a url of "/voice/a/123.amr" gives the name "123.amr".
        String[] temp = activity.url.split("/");
        String name = temp[temp.length - 1];
        // An empty name, "." or ".." would make the File point at voiceDir or its parent, so the
        // tap ends there.
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            activity.messageHandler.sendEmptyMessage(0);
            return;
        }
        String voiceDir = d.u.AppUtils.voiceDir(activity);
        File file = new File(voiceDir, name);
        if (file.exists()) {
            play(file);
            return;
        }
        // Set before the download starts, so later taps return early until play or onError clears
        // it.
        activity.showProgress = true;
        downloading = file;
        activity.messageHandler.sendEmptyMessage(1);
        FileDownloader.getInstance().download(ServerUrls.appHost + activity.url, voiceDir, name, this);
    }

    public void play(File file) {
        activity.showProgress = false;
        // Playback counts as started only when LoadVoiceMessage returns a positive value and Play
        // returns 0; any other result takes the same messages as a failed download.
        if (PJVM.LoadVoiceMessage(file.getAbsolutePath()) > 0 && PJVM.Play(activity.playCallback) == 0) {
            activity.animating = true;
            activity.messageHandler.sendEmptyMessage(1);
        } else {
            activity.messageHandler.sendEmptyMessage(0);
            activity.messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSuccess(final File file) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                play(file);
            }
        });
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(Exception e) {
        if (downloading != null) {
            // Removes whatever part of the file was written, so the next tap downloads again
            // instead of playing a broken copy.
            downloading.delete();
        }
        activity.showProgress = false;
        activity.messageHandler.sendEmptyMessage(0);
        activity.messageHandler.sendEmptyMessage(1);
    }
}
