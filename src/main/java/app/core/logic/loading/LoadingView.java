package app.core.logic.loading;

import java.io.File;

/**
 * The launcher screen as LoadingPresenter sees it.
 */
public interface LoadingView {
    void toLogin();

    void toMain();

    void showUpdateDialog(String content, boolean isMust);

    void onApkDownloaded(File file);

    void showDownloadProgress(int progress);
}
