/*
 * Shows the installed version name, a service-agreement line with two tappable colored ranges that
 * open a web page, a tap-to-toggle version description, and in-app update checks. onCreate sends
 * one version request carrying the installed versionCode to AboutUpdateCallback, and each tap on
 * the check-version row sends another request whose result is compared with the installed
 * versionCode to offer an update dialog. downloadHandler ties the rest together: whoever posts to
 * it first sets downloadProgress or apkFile, and the handler repaints the progress bar, installs
 * the file or reports failure on the main thread. The isDownloading flag it keeps is what the
 * check-version click reads, so a running download blocks a second update dialog.
 */
package com.gardevo.activity.set_pack;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import d.u.AppUtils;

import app.base.BaseActivity;
import app.util.ColoredClickSpan;
import api.base.BaseResponse;
import api.base.HttpTask;
import e.i.f.f0.version.AppVersionParser;
import e.i.f.f0.version.AppVersionRequest;
import app.appVersion.AppVersionResponse;
import app.businesscard.ServerUrls;
import app.ui.settings.AboutUpdateCallback;
import app.ui.settings.AboutUpdateClickListener;
import app.ui.dialog.ThreeButtonDialog;

import java.io.File;

// 关于界面
public class AboutActivity extends BaseActivity {
    public ProgressBar progressBar;
    public TextView versionInfoText, copyrightText, buildDate, progressText;
    public RelativeLayout updateInfoLayout, checkVersionLayout;
    public LinearLayout versionLayout;
    /**
     * Set true by message 0 and false by messages 1 and 2. While true, a successful version check
     * only shows the "updating" toast.
     */
    public boolean isDownloading = false;
    public String updateUrl;
    /**
     * Read only by message 0 and shown as a string through the download_press format. Because the
     * handler reads the field rather than the message, the value must be written before the
     * message is posted.
     */
    public int downloadProgress = 0;
    /**
     * Replaced with a new dialog each time a check finds a newer version.
     */
    public ThreeButtonDialog updateDialog;
    /**
     * Message codes: 0 repaints progress from downloadProgress, 1 passes apkFile to AppUtils.installApk, 2 reports
     * a failed download. The sender must set downloadProgress or apkFile before posting.
     */
    public Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progressBar.setProgress(downloadProgress);
                    progressText.setText(getString(R.string.download_press, String.valueOf(downloadProgress)));
                    // The first progress message is what marks a download as running.
                    isDownloading = true;
                    break;
                case 1:
                    isDownloading = false;
                    // Completion and failure both hide the progress area, so it never stays on
                    // screen after a download ends.
                    versionLayout.setVisibility(View.GONE);
                    AppUtils.installApk(AboutActivity.this, apkFile);
                    break;
                case 2:
                    isDownloading = false;
                    versionLayout.setVisibility(View.GONE);
                    showToast(getString(R.string.download_err));
                    break;
            }
        }
    };
    /**
     * Must hold the downloaded file before message 1 is posted, because the handler passes it on
     * without checking it.
     */
    public File apkFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        buildDate = (TextView) findViewById(R.id.build_date);
        checkVersionLayout = (RelativeLayout) findViewById(R.id.checkVersion);
        versionLayout = (LinearLayout) findViewById(R.id.layout_version);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.setTextProgre);
        copyrightText = (TextView) findViewById(R.id.copyright);
        versionInfoText = (TextView) findViewById(R.id.textVersionInfo);
        updateInfoLayout = (RelativeLayout)findViewById(R.id.updataInfo);
        setTitleText(getString(R.string.aboutYsy));

        // Stays empty if the package lookup fails, so the version text is then blank rather than
        // missing.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        buildDate.setText(versionName);//设置界面上显示的版本号

        //更新版本
        checkVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new request goes out on every tap. Only result code 0 reaches the version
                // comparison, and any other code shows the verificationFail toast.
                new AppVersionRequest().send(new AppVersionParser(), new HttpTask.ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        AppVersionParser result = (AppVersionParser)response;
                        if (result.code == 0) {
                            if (isDownloading){
                                showToast(getString(R.string.updateing));
                            }else {
                                PackageManager packageManager = getPackageManager();
                                try {
                                    // The server's realVersion is compared with the installed
                                    // versionCode. For example, installed 40 and server 41 opens
                                    // the dialog, while server 40 or 39 shows the isNewVersion
                                    // toast.
                                    int nowVersionCode = packageManager.getPackageInfo(
                                            getPackageName(),
                                            PackageManager.GET_CONFIGURATIONS).versionCode;
                                    if (result.realVersion > nowVersionCode) {
                                        // The dialog text is the version, a newline, then the
                                        // release notes. The third button label is empty, and the
                                        // listener receives the parsed result so it can act on it.
                                        updateDialog =new ThreeButtonDialog(AboutActivity.this, result.version+"\n" + result.content, getString(R.string.update), getString(R.string.notNeed), "", new AboutUpdateClickListener(AboutActivity.this, result));
                                        updateDialog.titleView.setText(getString(R.string.newVersion));
                                        updateDialog.show();
                                    } else {
                                        showToast(getString(R.string.isNewVersion));
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            showToast(getString(R.string.verificationFail));
                        }
                    }
                });
            }
        });

        // The download progress area starts hidden.
        versionLayout.setVisibility(View.GONE);
        //服务协议textview
        SpannableString spanString=new SpannableString(getString(R.string.serviceInfo));
        ColoredClickSpan clickableSpan = new ColoredClickSpan(this, AboutActivity.this.getResources().getColor(R.color.cropyrith_end_color), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityWebTitle.toWeb(AboutActivity.this, ServerUrls.appHost + "/h/IPLATFORM_B41473B6?agreementCode=G20170005");
            }
        });
        ColoredClickSpan clickableSpan1 = new ColoredClickSpan(this, AboutActivity.this.getResources().getColor(R.color.cropyrith_end_color), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityWebTitle.toWeb(AboutActivity.this, ServerUrls.appHost + "/h/IPLATFORM_B41473B6?agreementCode=G20170005");
            }
        });
        // Spans are end-exclusive, so the first range covers characters 0 to 5 and the second
        // covers 7 to 13, leaving character 6 plain. The serviceInfo string must be at least 14
        // characters long, or setSpan throws IndexOutOfBoundsException. Both ranges open the same
        // page.
        spanString.setSpan(clickableSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(clickableSpan1, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//点击用户服务协议
        // Separate color span objects are used for each range, because one span instance can only
        // be attached at one position.
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(AboutActivity.this.getResources().getColor(R.color.cropyrith_end_color));
        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(AboutActivity.this.getResources().getColor(R.color.cropyrith_end_color));
        spanString.setSpan(blueSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(blueSpan1, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        copyrightText.setText(spanString);//设置服务协议
        // Without LinkMovementMethod, taps on the text are not routed to the spans inside it.
        copyrightText.setMovementMethod(LinkMovementMethod.getInstance());

        //版本介绍
        updateInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the description between shown and gone.
                if (versionInfoText.getVisibility() == View.VISIBLE){
                    versionInfoText.setVisibility(View.GONE);
                }else {
                    versionInfoText.setVisibility(View.VISIBLE);
                }
            }
        });

        //请求更新版本
        PackageManager manager = this.getPackageManager();
        try {
            // A second, automatic check runs at startup using the class from the app.appVersion
            // package, which is not the one imported above. The broad catch covers both the lookup
            // and the send.
            int code = manager.getPackageInfo(this.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionCode;

            app.appVersion.AppVersionRequest req = new app.appVersion.AppVersionRequest();
            // The version code is sent as its decimal string, for example 40 becomes "40".
            req.realVersion = code + "";
            req.send(new AppVersionResponse(), new AboutUpdateCallback(AboutActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
