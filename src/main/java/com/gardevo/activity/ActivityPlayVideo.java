/*
 * Plays a video inside an activity, downloading it first when no local copy exists. startVideo
 * checks the extension and builds the url extra. onCreate maps that url to a local file, then
 * either plays it after a short delay or starts a download whose callbacks post progress, success
 * or error codes to uiHandler. onPause clears the handler reference, and a success or error that
 * arrives meanwhile is kept in pendingUiMessage and replayed by onResume. A separate button saves
 * the video: an existing file goes straight to downloadHandler, otherwise a second download is
 * started.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.widget.CircularProgressView;

import app.util.FileUtils;

import com.bumptech.glide.Glide;
import app.businesscard.ServerUrls;
import app.file.download.FileDownloader;
import app.base.BaseActivity;
import app.chat.callback.VideoCompletionListener;
import app.chat.callback.VideoErrorListener;
import app.chat.callback.VideoDownloadCallback;

import java.io.File;

public class ActivityPlayVideo extends BaseActivity {
    public String url;
    public VideoView videoView;
    public File videoFile;
    public String saveDir;
    /**
     * Empty unless onCreate derives a name from the url; if the local file is missing and this is
     * still empty, onCreate returns early without downloading.
     */
    public String fileName = "";
    public File downloadedFile;

    public RelativeLayout versionLayout;
    public ImageView thumbView;
    public CircularProgressView progressView;
    /**
     * Last value from onProgress, kept up to date even while uiHandler is null, so the message 0
     * that onResume sends shows the current value.
     */
    public int progress;
    public ImageView statusIcon;
    public TextView resultText;
    public LinearLayout resultLayout;
    public ImageView downButton;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so these
     * cases run on the UI thread. Codes: 0 redraws the ring from progress, 1 hides the download
     * layout and plays videoFile, 2 shows the error layout.
     */
    public Handler uiHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    progressView.setProgress(progress);
                    break;
                case 1:
                    versionLayout.setVisibility(View.GONE);
                    playVideo(ActivityPlayVideo.this, videoFile);
                    break;
                case 2:
                    resultLayout.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.icon_tishi_play_err);
                    resultText.setText(getString(R.string.videobeclean));
                    break;
            }
        }
    };

    /**
     * Keeps the original handler so onResume can put it back after onPause sets uiHandler to null.
     */
    private final Handler pausedUiHandler = uiHandler;
    /**
     * -1 means nothing is pending; otherwise it holds the success (1) or error (2) code that
     * arrived while uiHandler was null. Only the latest such code is kept.
     */
    private volatile int pendingUiMessage = -1;

    /**
     * Only urls ending in .mp4, .rmvb or .avi (any case) open the player; anything else only shows
     * a toast. Paths under external storage, or starting with "location", pass through with a leading
     * "location" removed. Any other url is treated as a server file and appended to host +
     * "/video?file=", e.g. "abc.mp4" becomes host + "/video?file=abc.mp4".
     */
    public static void startVideo(Context context, String url, String first){
        Intent intent = new Intent(context, ActivityPlayVideo.class);

        // Only the extension check uses the lowercased copy; the url extra keeps its original
        // case.
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.endsWith(".mp4")
                || lowerUrl.endsWith(".rmvb")
                || lowerUrl.endsWith(".avi")){

            String prefix = ServerUrls.appHost + "/video?file=";
            if(url.startsWith(Environment.getExternalStorageDirectory().getPath()) || url.startsWith("location")){
                url = url.replaceFirst("^location", "");
                intent.putExtra("url", url);
            }
            else {
                intent.putExtra("url", prefix + url);
            }

            intent.putExtra("first", first);
            // NEW_TASK lets a context that is not an activity, such as an application context,
            // start this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else{
            Toast.makeText(context, "视频地址错误", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_play_video);
        hitTitleLayout();

        saveDir = FileUtils.getSaveDir();

        resultLayout = findViewById(R.id.playResultLayout);
        resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        versionLayout = findViewById(R.id.layout_version);
        thumbView = findViewById(R.id.imgTempVideoFirst);
        progressView = findViewById(R.id.progressCir);
        statusIcon = findViewById(R.id.playOrErr);
        resultText = findViewById(R.id.paly_result);
        downButton = findViewById(R.id.btnDownFile);

        setAndroidNativeLightStatusBar(this, true);

        url = getIntent().getStringExtra("url");
        String first = getIntent().getStringExtra("first");
        // A path under external storage is used as the file itself; anything else maps to saveDir
        // plus its last "/" segment. For host + "/video?file=abc.mp4" that segment is
        // "video?file=abc.mp4", joined to saveDir by plain string concatenation with no separator
        // added.
        if(url.startsWith(Environment.getExternalStorageDirectory().getPath())){
            videoFile = new File(url);
        }
        else {
            String[] files = url.split("/");
            fileName = files[files.length - 1];
            videoFile = new File(saveDir + fileName);
        }

        // Hidden by default; made visible only when a download actually starts.
        versionLayout.setVisibility(View.GONE);
        videoView = findViewById(R.id.videoView);
        if(videoFile.exists()){
            // An existing copy is played after 500 ms through progressHandler, which ignores the
            // message code.
            progressHandler.sendEmptyMessageDelayed(0, 500);
        }
        else {
            if(TextUtils.isEmpty(fileName))return;

            versionLayout.setVisibility(View.VISIBLE);
            // The "first" extra is shown as a thumbnail while the download runs.
            Glide.with(this).load(first).into(thumbView);
            FileDownloader.getInstance().download(url, saveDir, fileName, new FileDownloader.DownloadListener() {
                @Override
                public void onSuccess(File file) {
                    LogUtil.i("dev_file_down", "@@:" + file.getParent());
                    // videoFile is replaced by the file the downloader returns, and message 1 then
                    // plays that file.
                    videoFile = file;
                    Handler handler = uiHandler;
                    // Each callback reads uiHandler once into a local, so onPause clearing the
                    // field between the null check and the send cannot cause a null dereference.
                    if (handler != null){
                        handler.sendEmptyMessage(1);
                    }
                    else {
                        pendingUiMessage = 1;
                    }
                }

                @Override
                public void onProgress(int progress) {
                    Handler handler = uiHandler;
                    // Progress is stored in both branches; only the redraw is skipped while
                    // paused.
                    if (handler != null){
                        ActivityPlayVideo.this.progress = progress;
                        handler.sendEmptyMessage(0);
                    }
                    else {
                        ActivityPlayVideo.this.progress = progress;
                    }
                }

                @Override
                public void onError(Exception e) {
                    Handler handler = uiHandler;
                    if (handler != null){
                        handler.sendEmptyMessage(2);
                    }
                    else {
                        pendingUiMessage = 2;
                    }
                }
            });
        }

        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing file needs no download: it is handed to downloadHandler as a success
                // (what 1).
                if(videoFile.exists()){
                    downloadedFile = videoFile;
                    downloadHandler.sendEmptyMessage(1);
                }
                else {
                    // Urls not starting with "http" are not downloaded; the user only gets the
                    // finished message.
                    if(!url.startsWith("http")){
                        showToast(getString(R.string.down_finish));
                        return;
                    }
                    showProgressDialog(null);
                    FileDownloader.getInstance().download(url, saveDir, fileName, new VideoDownloadCallback(ActivityPlayVideo.this));
                }
            }
        });
    }

    // 播放本地已存在的视频
    public Handler progressHandler = new Handler(){
        // Whatever the message code, this plays the current videoFile.
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            playVideo(ActivityPlayVideo.this, videoFile);
        }
    };

    public Handler downloadHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            // The dialog is closed on both outcomes, including the path for an existing file where
            // none was shown.
            closeProgressDialog();
            if(msg.what == 1){
                showToast(getString(R.string.down_finish));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadedFile.getPath())));
            }
            else{
                showToast(getString(R.string.download_err));
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // After this, download callbacks find a null handler and post nothing until onResume
        // restores it. Messages already queued still run.
        uiHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is restored before sending; message 0 redraws the ring with any progress
        // stored while paused, then a pending success or error is replayed once.
        uiHandler = pausedUiHandler;
        uiHandler.sendEmptyMessage(0);
        if (pendingUiMessage >= 0){
            uiHandler.sendEmptyMessage(pendingUiMessage);
            pendingUiMessage = -1;
        }
    }

    //设置状态栏字体图标的颜色
    @Override
    public void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // setSystemUiVisibility replaces all flags, so each branch leaves exactly one: true sets
        // the light status bar flag (dark icons), false only layout stable.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Static, but every view it touches comes from the activity argument, so videoView,
     * statusIcon, resultText and resultLayout must already be bound.
     */
    public static void playVideo(ActivityPlayVideo video, File file){
        MediaController mediaco = new MediaController(video);

        if(file.exists()){
            video.videoView.setVideoPath(file.getAbsolutePath());//设置资源地址
            video.videoView.setMediaController(mediaco);//显示控制条
            video.videoView.requestFocus();  //获取焦点

            // A failure in start is only printed; the listeners below are attached after start is
            // called.
            try{
                video.videoView.start();
            }catch (Exception e){
                e.printStackTrace();
            }

            //播放完成回调
            video.videoView.setOnCompletionListener(new VideoCompletionListener(video));

            //错误处理回调
            video.videoView.setOnErrorListener(new VideoErrorListener(video));
        }
        else{
            // A missing file shows the same error layout as a failed download, and the icon's
            // click listener is cleared.
            video.statusIcon.setImageResource(R.mipmap.icon_tishi_play_err);
            video.resultText.setText(video.getString(R.string.videobeclean));
            video.resultLayout.setVisibility(View.VISIBLE);
            video.statusIcon.setOnClickListener(null);
        }
    }
}
