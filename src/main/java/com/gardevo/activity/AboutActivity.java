package com.gardevo.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.new_version.activity_web.ActivityWebTitle;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.http.check_version.PackCheckVersionDown;
import com.gardevo.util_ysy.http.check_version.PackCheckVersionUp;
import com.gardevo.util_ysy.http.cutversioninfo.PackCutAppInfoDown;
import com.gardevo.util_ysy.http.cutversioninfo.PackCutAppInfoUp;
import com.gardevo.util_ysy.http.down_file.DownloadUtil;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.utils.ToolFile;

import java.io.File;

public class AboutActivity extends ActivitySubBase {


    /**
     * These view fields are package-visible and are assigned by AboutActivity_ViewBinding when
     * ButterKnife.bind runs; they are null before that.
     */
    ImageView back;
    TextView build_date;
    RelativeLayout checkVersion;
    LinearLayout layout_version;
    ProgressBar progress;
    TextView setTextProgre;
    TextView copyright;
    TextView textVersionInfo;
    RelativeLayout updataInfo;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // This must run before any view field is used below, because build_date, checkVersion and
        // the others stay null until this binding call.
        ButterKnife.bind(this);
        setTitleText("关于示例应用");
        // If the package lookup fails this stays empty, so build_date shows an empty text.
        String ver = "";
        try{
            ver = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        build_date.setText(ver);

        checkVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackCheckVersionUp up = new PackCheckVersionUp();
                up.start(new PackCheckVersionDown(), new HttpRunable.HttpListener() {
                    @Override
                    public void result(PackHttpDown down) {
                        PackCheckVersionDown dosnVersion = (PackCheckVersionDown) down;
                        // Only a code of 0 counts as a valid answer; any other code ends with a
                        // toast and no version comparison.
                        if(dosnVersion.code == 0){
                            compVersion(dosnVersion);
                        }else {
                            showTaost("检测失败，请稍后");

                        }
                    }
                });

            }
        });

        // The download progress row stays hidden until an upgrade download starts in compVersion.
        layout_version.setVisibility(View.GONE);


        SpannableString ss = new SpannableString("《服务条款》和《隐私政策》\nCopyright@2018示例应用 版权所有");
        // Span ranges are end-exclusive: 0 to 6 colours the six characters of the first bracketed
        // title, index 6 is the joining character, and 7 to 13 colours the second bracketed title.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cropyrith_end_color)),
                0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cropyrith_end_color)),
                7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        copyright.setText(ss);
        copyright.setMovementMethod(LinkMovementMethod.getInstance());
        copyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityWebTitle.toWeb(AboutActivity.this, "https://app.cloudvendor.example/h/IPLATFORM_B41473B6?agreementCode=G20170005");
            }
        });

        updataInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap toggles the release notes between visible and gone; their text is
                // filled in by the response handled in initData.
                if(textVersionInfo.getVisibility() == View.VISIBLE){
                    textVersionInfo.setVisibility(View.GONE);
                }else{
                    textVersionInfo.setVisibility(View.VISIBLE);
                }
            }
        });

        initData();
    }

    /**
     * Sends the installed versionCode as a decimal string (57 becomes "57") and writes the
     * returned content into textVersionInfo without checking a result code; any exception from the
     * lookup is only printed.
     */
    private void initData(){
        PackageManager manager = getPackageManager();
        try{
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            int versionCode = info.versionCode;
            PackCutAppInfoUp up = new PackCutAppInfoUp();
            up.realVersion = versionCode + "";
            up.start(new PackCutAppInfoDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown down) {
                    PackCutAppInfoDown packDown = (PackCutAppInfoDown) down;
                    textVersionInfo.setText(packDown.content);
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Kept in a field so the dialog's own listener can dismiss it.
     */
    private DialogStyleMy versionStytle;

    /**
     * Name of the APK for the offered version; onDownloadFailed reads it again to delete a partial
     * file.
     */
    private String fileName;

    /**
     * AboutActivity_ViewBinding binds this to the back view's click.
     */
    public void onViewClicked() {
        finish();
    }


    private void compVersion(PackCheckVersionDown dosnVersion){
        // Blocks a second dialog and download while one is running; only handlerDown clears the
        // flag, on success or failure.
        if(inDownLoad){
            showTaost("正在升级...");
            return ;
        }
        PackageManager manager = getPackageManager();
        try{
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            int versionCode = info.versionCode;
            // An update is offered only when the server's realVersion is strictly greater, e.g. 58
            // against an installed 57; an equal or lower value shows the up-to-date toast.
            if(dosnVersion.realVersion > versionCode){

                versionStytle = new DialogStyleMy(this,dosnVersion.version+"\n"+dosnVersion.content, "升级", "不要了", "", new DialogListener() {
                    @Override
                    public void click(String name) {
                        versionStytle.dismiss();
                        if(name.equals("升级")){
                            // The file name starts with the offered version, so realVersion 58
                            // gives "58app_version.apk" and each version has its own cached file
                            // in the getVoiceRoot directory.
                            fileName = dosnVersion.realVersion + "app_version.apk";
                            String tagFileName = ToolFile.getVoiceRoot(AboutActivity.this) + fileName;
                            File file = new File(tagFileName);
                            if(file.exists()){
                                // A cached file is reused only when its byte length equals the
                                // size the server reports; otherwise it is deleted and downloaded
                                // again.
                                if(file.length() == dosnVersion.size){
                                    ToolFile.openIfAPK(AboutActivity.this,file);
                                    return ;
                                }else{
                                    file.delete();

                                }
                            }

                            layout_version.setVisibility(View.VISIBLE);
                            // Set here as well as in handleMessage so the guard holds before the
                            // first progress message arrives.
                            inDownLoad = true;
                            DownloadUtil.get().download("https://app.cloudvendor.example" + dosnVersion.appFile, ToolFile.getVoiceRoot(AboutActivity.this), fileName, new DownloadUtil.OnDownloadListener() {

                                @Override
                                public void onDownloadSuccess(File file) {
                                    // Stored for handleMessage, which reads downFile on message 1
                                    // to open the APK.
                                    downFile = file;
                                    handlerDown.sendEmptyMessage(1);

                                }

                                @Override
                                public void onDownloading(int progress) {
                                    downStep = progress;
                                    handlerDown.sendEmptyMessage(0);
                                }

                                @Override
                                public void onDownloadFailed(Exception e) {
                                    // Removes the partial file so a later attempt does not find a
                                    // file of the wrong size.
                                    String tagFileName = ToolFile.getVoiceRoot(AboutActivity.this) + fileName;
                                    File file = new File(tagFileName);
                                    if(file.exists()){
                                        file.delete();
                                    }
                                    handlerDown.sendEmptyMessage(2);
                                }
                            });
                        }
                    }
                });
                ((DialogStyleMy)versionStytle).setTitle("版本更新");
                versionStytle.show();
            }else {
                showTaost("已经是最新版本");

            }
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }

    private File downFile;
    private boolean inDownLoad = false;

    private int downStep = 0;
    /**
     * Message codes: 0 shows downStep as progress and percent text, 1 hides the progress row and
     * opens downFile, and 2 hides the row and reports failure; other codes are ignored.
     */
    private Handler handlerDown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 0){
                progress.setProgress(downStep);
                setTextProgre.setText("下载进度：" + downStep + "%");
                inDownLoad = true;
            }
            else if(msg.what == 1){
                inDownLoad = false;
                layout_version.setVisibility(View.GONE);
                ToolFile.openIfAPK(AboutActivity.this,downFile);
            }else if(msg.what == 2){
                inDownLoad = false;
                layout_version.setVisibility(View.GONE);
                showTaost("下载失败");
            }
        }
    };

}
