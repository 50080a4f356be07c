/*
 * Startup screen. It checks storage write permission, then lets LoadingPresenter either log in
 * with the saved account or fetch configuration, and goes to the login or main screen when the
 * presenter calls back through LoadingView. The presenter can also ask for an update dialog.
 * Choosing to update reuses a complete APK already in the download folder or downloads a new one,
 * shows progress, and opens the installer when done. Declining a forced update closes the screen;
 * declining an optional one continues startup.
 */
package com.gardevo.activity.activity_loading;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.toolmvplibrary.activity_root.ActivityRootInit;
import com.toolmvplibrary.activity_root.RootPresenter;
import com.toolmvplibrary.tool_premission.ToolAppPremission;
import com.gardevo.R;
import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.activity.activity_main.ActivityMain;

import app.businesscard.ServerUrls;
import app.main.MenuRepository;
import app.file.download.FileDownloader;
import app.ui.dialog.ClickCallback;
import app.ui.dialog.ThreeButtonDialog;
import app.util.FileUtils;
import app.core.logic.loading.ApkDownloadCallback;
import app.core.logic.loading.LoadingPresenter;
import app.core.logic.loading.LoadingView;
import app.util.callback.ResultCallback;

import java.io.File;
import com.tencent.bugly.crashreport.CrashReport;

public class ActivityLoading extends ActivityRootInit implements LoadingView {
    //进度
    public LinearLayout versionLayout;
    public ProgressBar progressBar;
    public TextView progressText;

    public ThreeButtonDialog updateDialog;
    /**
     * The permission request in initData and the check in onRequestPermissionsResult both use this
     * code, so they must agree.
     */
    public int permissionRequestCode = 1000;
    @Override
    public int setCutLayout() {
        return R.layout.activity_loading;
    }

    @Override
    public RootPresenter setPresenter() {
        return new LoadingPresenter();
    }

    @Override
    public void initView() {
        versionLayout = (LinearLayout) findViewById(R.id.layout_version);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.setTextProgre);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_APP_ID", false);
        // When the launch only brought an existing task to the front, this instance finishes at
        // once; initData then sees isFinishing and does nothing.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            super.onCreate(savedInstanceState);
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        if(isFinishing())
            return;
        // Without write permission, startup waits for onRequestPermissionsResult. With permission,
        // a "check" extra chooses saved-account login over the configuration request.
        if(!ToolAppPremission.hasWritePremission(this)){
            ToolAppPremission.reqWritePremission(this, permissionRequestCode);
        }else {
            if(getIntent().hasExtra("check"))
                ((LoadingPresenter)presenter).loginWithSavedAccount();
            else
                ((LoadingPresenter)presenter).requestConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code goes on, and it always goes on with requestConfig. A
        // denial, an empty result or another code closes the screen.
        if(requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ((LoadingPresenter)presenter).requestConfig();
        else finish();
    }

    @Override
    public void toLogin() {
        // Posted to the UI thread so the presenter may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ActivityLoading.this, ActivityYSYLogin.class));
                finish();
            }
        });
    }

    @Override
    public void toMain() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The main screen starts only once the menu load calls back.
                MenuRepository.getInstance().loadMenus(new ResultCallback() {
                    @Override
                    public void result(Object t) {
                        startActivity(new Intent(ActivityLoading.this, ActivityMain.class));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void showUpdateDialog(final String content, boolean isMust) {
        // The clicked button's label comes back as content, so choices are told apart by comparing
        // it with the same string resources used to label the buttons.
        updateDialog = new ThreeButtonDialog(ActivityLoading.this, content, getString(R.string.appVersion), getString(R.string.notNeet), "", new ClickCallback() {
            @Override
            public void click(String content) {
                updateDialog.dismiss();
                if(content.equals(getString(R.string.appVersion))){
                    LoadingPresenter loadingPresenter = (LoadingPresenter) presenter;
                    // The name is the version followed by "app_version.apk", so version "2.3"
                    // gives "2.3app_version.apk" in the download folder.
                    String fileName = loadingPresenter.versionInfo.version + "app_version.apk";
                    String filePath = FileUtils.getDownloadDir(loadingPresenter.getContext()) + fileName;
                    File file = new File(filePath);
                    // Reuse a complete earlier download, otherwise fetch it again
                    if (file.exists()) {
                        // A file whose byte length equals the expected fileSize counts as complete
                        // and is installed without a download. A file of any other size is deleted
                        // first, so the download starts fresh.
                        if (file.length() == loadingPresenter.versionInfo.fileSize) {
                            ((LoadingView) loadingPresenter.getViewInterface()).onApkDownloaded(file);
                            return;
                        }
                        file.delete();
                    }
                    FileDownloader.getInstance()
                            .download(ServerUrls.baseUrl + loadingPresenter.versionInfo.downloadPath, FileUtils.getDownloadDir(loadingPresenter.getContext()), fileName, new ApkDownloadCallback(loadingPresenter, fileName));
                }else if(isMust){
                    // Declining a forced update closes the screen instead of continuing startup.
                    finish();
                }else {
                    ((LoadingPresenter)presenter).continueStartup();
                }
            }
        });
        updateDialog.titleView.setText(getString(R.string.newversion));
        // Touching outside cannot close the dialog, so the user must choose one of its buttons.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    @Override
    public void onApkDownloaded(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FileUtils.installApk(ActivityLoading.this, file);
            }
        });
    }

    @Override
    public void showDownloadProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress area stays hidden until the first progress report makes it visible.
                if(versionLayout.getVisibility()!=View.VISIBLE)
                    versionLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                // A progress of 45 is shown as "45%" inside the download_press text.
                progressText.setText(getString(R.string.download_press, progress +"%"));
            }
        });
    }
}
