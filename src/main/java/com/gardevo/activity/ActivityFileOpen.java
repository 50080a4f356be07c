/*
 * Shows a file received in a chat message and downloads it when no local copy exists.
 * openFromMessage reads remote_path, size and file_name from the message's JSON content and passes
 * them as extras. onCreate previews .png and .jpg paths straight from the server with Glide. For
 * any other path it shows the name, size and type icon, then either reveals the open button for an
 * existing copy in the download directory or starts FileDownloader with a FileDownloadCallback.
 * The handler reacts to what codes 0 (done: open and show location), 1 (progress) and 2 (hide
 * progress).
 */
package com.gardevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import app.util.FileUtils;

import app.base.BaseActivity;
import app.util.FileOpener;
import app.businesscard.ServerUrls;
import app.file.download.FileDownloader;
import app.chat.callback.FileDownloadCallback;
import app.chat.callback.OpenFileClickListener;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 接收到文件后，点击查看文件
 * */
public class ActivityFileOpen extends BaseActivity {

    //文件文件类型图标
    public ImageView fileTypeIcon;
    //图片缩略图
    public ImageView fileTypeImage;
    //文件名字
    public TextView fileNameView;
    //文件大小
    public TextView fileSizeView;
    //文件保存位置
    public TextView locationView;

    //显示进度的布局
    public View loadingLayout;
    //进度条
    public ProgressBar progressBar;
    //进度
    public TextView progressText;
    //下载完成后打开文件按钮
    public Button openButton;

    /**
     * Server-relative path; prefixing ServerUrls.appHost gives the URL used for both the preview
     * and the download.
     */
    public String filePath;
    /**
     * Byte count from the "size" extra; stays 0 when that extra does not parse.
     */
    public int fileSize;
    public String fileName;
    public File file;

    /**
     * If the content is not valid JSON the three values stay empty strings and the activity is
     * still started.
     */
    public static void openFromMessage(Context context, MsgInfo info){
        LogUtil.i("xyz_file", info.content);
        String path = "";
        String size = "";
        String fileName = "";
        try{
            // optString returns "" for a missing key, so a partial object also yields empty values
            // rather than an exception.
            JSONObject object = new JSONObject(info.content);
            path = object.optString("remote_path");
            size = object.optString("size");
            fileName = object.optString("file_name");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Intent intent = new Intent(context, ActivityFileOpen.class);
        intent.putExtra("path", path);
        intent.putExtra("size", size);
        intent.putExtra("name", fileName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_file);
        fileTypeIcon = findViewById(R.id.img_file_type);
        fileTypeImage = findViewById(R.id.img_file_type_img);
        fileNameView = findViewById(R.id.fileName);
        fileSizeView = findViewById(R.id.filesize);
        locationView = findViewById(R.id.locationFile);

        loadingLayout = findViewById(R.id.layout_version);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.setTextProgre);

        openButton = findViewById(R.id.openFile);
        openButton.setVisibility(View.GONE);

        filePath = getIntent().getStringExtra("path");
        String size = getIntent().getStringExtra("size");
        try {
            // parseInt throws on null or non-numeric text; the catch leaves fileSize at 0, shown
            // as "0 B".
            fileSize  = Integer.parseInt(size);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only the last path segment is kept, so the local file is placed directly in the download
        // directory.
        fileName = baseName(getIntent().getStringExtra("name"));
        setTitleText("");

        // The extension check ignores case; image files are only previewed and never downloaded,
        // so the open button stays hidden for them.
        if(filePath.toLowerCase().endsWith(".png") || filePath.toLowerCase().endsWith(".jpg")){
            fileTypeImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(ServerUrls.appHost + filePath).into(fileTypeImage);
        }
        else{
            fileNameView.setText(fileName);
            // Units are decimal (1000, not 1024): 2500000 shows as "2.50 M", 1500 as "1.50 KB",
            // 999 as "999 B".
            if(fileSize > 1000000){
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                // Float division keeps the fraction: 2500000 / 1000000f = 2.5, formatted as
                // "2.50".
                String filesize = df.format(fileSize/1000000f);//返回的是String类型的
                fileSizeView.setText(new StringBuilder("文件大小：").append(filesize).append(" M").toString());
            }
            else if(fileSize > 1000){
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                String filesize = df.format(fileSize/1000f);//返回的是String类型的
                fileSizeView.setText(new StringBuilder("文件大小：").append(filesize).append(" KB").toString());
            }
            else {
                fileSizeView.setText(new StringBuilder("文件大小：").append(fileSize).append(" B").toString());
            }

            fileTypeIcon.setImageResource(FileUtils.getIconRes(filePath));

            // An existing file with this name in the download directory counts as already
            // downloaded, so no new request is sent.
            File file = new File(FileUtils.getDownloadDir() + fileName);
            if(file.exists()){
                openButton.setVisibility(View.VISIBLE);
                locationView.setText(file.getParent() + "/" +  file.getName());
            }
            else {
                loadingLayout.setVisibility(View.VISIBLE);
                // The target directory and name match the path checked above, so a finished
                // download is found on the next visit.
                FileDownloader.getInstance().download(ServerUrls.appHost + filePath, FileUtils.getDownloadDir(), fileName, new FileDownloadCallback(this));
            }
        }

        // The listener is attached in every case, but the button is only visible once a local copy
        // is known to exist.
        openButton.setOnClickListener(new OpenFileClickListener(this));

    }

    /**
     * Null stays null; "docs/a/report.pdf" becomes "report.pdf".
     */
    private static String baseName(String name){
        if(name == null){
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Percentage shown by message 1; this field is not updated in the code shown here.
     */
    public int progress = 0;
    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, the
     * main thread, so these view updates run on the UI thread.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Download finished: the progress area is hidden and the file is opened, then the
                // button and the saved location are shown.
                case 0:
                    loadingLayout.setVisibility(View.GONE);
                    FileOpener.openFile(ActivityFileOpen.this, file.getPath());
                    openButton.setVisibility(View.VISIBLE);
                    locationView.setText(file.getParent() + "/" + file.getName());
                    break;
                case 1:
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                    break;
                // Hides the progress area without opening anything, leaving the open button
                // hidden.
                case 2:
                    loadingLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };


}
