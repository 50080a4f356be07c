package app.core.logic.loading;

import java.io.File;

import app.file.download.FileDownloader;
import app.util.FileUtils;

/**
 * Reports the download of the new version's APK to the loading screen: progress while it runs,
 * the file when done. A failed download removes the partial file and goes on with the startup.
 */
public class ApkDownloadCallback implements FileDownloader.DownloadListener {
    public final LoadingPresenter presenter;
    public final String fileName;

    public ApkDownloadCallback(LoadingPresenter presenter, String fileName) {
        this.presenter = presenter;
        this.fileName = fileName;
    }

    @Override
    public void onSuccess(File file) {
        ((LoadingView) presenter.getViewInterface()).onApkDownloaded(file);
    }

    @Override
    public void onProgress(int progress) {
        ((LoadingView) presenter.getViewInterface()).showDownloadProgress(progress);
    }

    @Override
    public void onError(Exception e) {
        File file = new File(FileUtils.getDownloadDir(presenter.getContext()) + fileName);
        if (file.exists()) {
            file.delete();
        }
        presenter.continueStartup();
    }
}
