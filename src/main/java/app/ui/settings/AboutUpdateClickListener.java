/*
 * Handles the update dialog's buttons. On the update choice it installs an APK already downloaded
 * at the expected size, or else downloads it and reports progress, success and failure to the
 * activity's handler. The activity's updateUrl, apkFile, downloadProgress and isDownloading fields
 * are shared with that handler.
 */
package app.ui.settings;

import android.view.View;

import com.gardevo.R;
import com.gardevo.activity.set_pack.AboutActivity;

import java.io.File;

import app.businesscard.ServerUrls;
import app.util.FileUtils;
import app.file.download.FileDownloader;
import app.ui.dialog.ClickCallback;
import e.i.f.f0.version.AppVersionParser;

public class AboutUpdateClickListener implements ClickCallback {
    public final AboutActivity activity;
    public final AppVersionParser versionInfo;

    public AboutUpdateClickListener(AboutActivity activity, AppVersionParser versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
    }

    @Override
    public void click(String text) {
        // The dialog closes for every button; only the button whose text matches the update string
        // continues.
        activity.updateDialog.dismiss();
        if (text.equals(activity.getString(R.string.update))) {
            // Despite the field name, this holds a file name: the version string plus a fixed
            // suffix, so a version "5" gives "5app_version.apk".
            activity.updateUrl = versionInfo.realVersion + "app_version.apk";
            final String downloadPath = FileUtils.getDownloadDir(activity) + activity.updateUrl;
            final File apkFile = new File(downloadPath);
            // A file whose length differs from fileSize is treated as partial and deleted, so the
            // download starts from the beginning.
            if (apkFile.exists()) {
                // an already complete download is installed directly
                if (apkFile.length() == versionInfo.fileSize) {
                    FileUtils.installApk(activity, apkFile);
                    return;
                }
                apkFile.delete();
            }

            // The progress layout is shown and the flag is set before the download starts, so the
            // first handler message finds the layout visible.
            activity.versionLayout.setVisibility(View.VISIBLE);
            activity.isDownloading = true;
            // The download path in the version info is relative and gets the app host as a prefix.
            String downloadUrl = ServerUrls.appHost + versionInfo.downloadPath;
            FileDownloader.getInstance().download(downloadUrl, FileUtils.getDownloadDir(activity), activity.updateUrl, new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess(File file) {
                    // The file is stored before message 1 is sent, so the handler can use it when
                    // it handles success.
                    activity.apkFile = file;
                    activity.downloadHandler.sendEmptyMessage(1);
                }

                @Override
                public void onProgress(int progress) {
                    // Progress is written to the activity first; message 0 only signals that the
                    // value changed.
                    activity.downloadProgress = progress;
                    activity.downloadHandler.sendEmptyMessage(0);
                }

                @Override
                public void onError(Exception e) {
                    // The path is rebuilt and any partial file is removed, so nothing is left at
                    // the target; message 2 then reports the failure.
                    String downloadPath = FileUtils.getDownloadDir(activity) + activity.updateUrl;
                    final File apkFile = new File(downloadPath);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    activity.downloadHandler.sendEmptyMessage(2);
                }
            });
        }
    }
}
