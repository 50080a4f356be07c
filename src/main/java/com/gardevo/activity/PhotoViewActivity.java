/*
 * Shows one image full screen in a zoomable PhotoView, loading the path or URL from the "path"
 * extra with Glide and hiding a spinner once the image or the error image arrives. Tapping the
 * photo or the back view closes the screen. The download button saves an http image into the app's
 * image folder through DownloadUtil. Completion is posted to handlerMsg, which closes the progress
 * dialog and, on success, asks the media scanner to index the new file.
 */
package com.gardevo.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardevo.R;
import com.gardevo.base.BaseActivity;
import com.gardevo.util_ysy.http.down_file.DownloadUtil;
import com.gardevo.utils.ToolFile;
import com.gardevo.widget.imageviw_sc.OnMatrixChangedListener;
import com.gardevo.widget.imageviw_sc.OnPhotoTapListener;
import com.gardevo.widget.imageviw_sc.OnSingleFlingListener;
import com.gardevo.widget.imageviw_sc.PhotoView;

import java.io.File;

public class PhotoViewActivity extends BaseActivity {

    private PhotoView mPhotoView;
    private String filePath;
    private ProgressBar progress;

    private ImageView btnDownFile;
    /**
     * Set by the download success callback before message 1 is sent, so the handler reads it only
     * after it is assigned.
     */
    private File fileDown;

    /**
     * Created without a Looper argument, so it runs on the thread that built the activity, the
     * main thread. what 1 means success and 0 failure; both close the dialog.
     */
    private Handler handlerMsg =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeProgressDialog();
            if(msg.what==1){
                //更新DCIM文件manager才能在相册中看到下载的图片
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + fileDown.getPath()));
                sendBroadcast(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);


        filePath = getIntent().getStringExtra("path");
        // Defaults to false when the caller omits the extra.
        boolean isNet = getIntent().getBooleanExtra("net", false);

        // Identity matrix, so the photo starts with no extra zoom or pan.
        Matrix currentDisplayMatrix = new Matrix();
        mPhotoView = (PhotoView) findViewById(R.id.photo_view);

        btnDownFile= (ImageView) findViewById(R.id.btnDownFile);
        // Any tap on the photo closes the screen.
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhotoView.setDisplayMatrix(currentDisplayMatrix);
        mPhotoView.setOnMatrixChangeListener(new MatrixChangeListener());
        mPhotoView.setOnPhotoTapListener(new PhotoTapListener());
        mPhotoView.setOnSingleFlingListener(new SingleFlingListener());

        progress = (ProgressBar) findViewById(R.id.progress);
        // Glide takes either a URL or a local file path as this string. If loading fails,
        // onLoadFailed receives the img_loading_err drawable, which is shown in its place.
        if (isNet) {
            Glide.with(this)
                    .load(filePath)
                    .error(R.mipmap.img_loading_err)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The spinner is hidden when an image or the error image is delivered.
                            progress.setVisibility(View.GONE);
                            mPhotoView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            progress.setVisibility(View.GONE);
                            mPhotoView.setImageDrawable(errorDrawable);
                        }
                    });
        } else {
            Glide.with(this)
                    .load(filePath)
                    .error(R.mipmap.img_loading_err)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            progress.setVisibility(View.GONE);
                            mPhotoView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            progress.setVisibility(View.GONE);
                            mPhotoView.setImageDrawable(errorDrawable);
                        }
                    });
        }




        findViewById(R.id.photo_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Uses the same path the image was loaded from; downLoadImage ignores paths that do not
        // start with http.
        btnDownFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadImage(filePath);
            }
        });
    }


    /**
     * From Android N on, this returns a content Uri from FileProvider with the authority
     * "<package>.fileprovider", which must match a provider declared in the manifest. Earlier
     * versions get a plain file Uri. Any exception, such as a path outside the provider's
     * configured roots, yields null.
     */
    public Uri getUriFromPath(String filePath){
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                return FileProvider.getUriForFile(this,
                        this.getApplicationInfo().packageName+".fileprovider",
                        new File(filePath));
            }else{
                return Uri.fromFile(new File(filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    //下载图片
    private void downLoadImage(String url){

        if(!url.startsWith("http"))
            return;

        String[] arrs=url.split("/");

        String imgPath= ToolFile.getImgRoot(this);
        String filePath=imgPath+arrs[arrs.length-1];
        File file=new File(filePath);

        // An existing file of that name counts as already downloaded, so no request is made and no
        // dialog is shown.
        if(file.exists()){
            showTaost("下载完成");
            return;
        }

        showProgressDialog(null);
        // Both outcomes post to handlerMsg instead of closing the dialog here.
        DownloadUtil.get().download(url, imgPath, arrs[arrs.length-1], new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                showTaost("下载完成");
                // Assigned before the message is sent so that the handler scans this file.
                fileDown=file;
                handlerMsg.sendEmptyMessage(1);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                showTaost("下载失败");
                handlerMsg.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Empty: matrix changes and photo taps need no handling on this screen.
     */
    private class MatrixChangeListener implements OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
        }
    }

    private class SingleFlingListener implements OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returns true for every fling, reporting it to PhotoView as handled.
            return true;
        }
    }
}
