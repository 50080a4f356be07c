/*
 * Image viewer like ActivityPhotoViewMoveToNext, with a download button added. start always sets
 * net to true. The download button saves an http image into the app's image directory, naming the
 * file after the last URL segment. It shows a progress dialog while FileDownloader runs with a
 * PhotoDownloadCallback. The handler closes that dialog whenever it gets a message, and on what 1
 * it asks the media scanner to index downloadedFile.
 */
package com.gardevo.activity.activity_show_photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gardevo.R;
import com.gardevo.widget.imageviw_sc.PhotoView;

import app.chat.photo.PhotoDownloadCallback;
import app.base.BaseActivity2;
import app.file.download.FileDownloader;

import java.io.File;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

public class PhotoViewActivity extends BaseActivity2 {

    public PhotoView    photoView;
    public ImageView    downloadButton;
    public ProgressBar  progressBar;
    public File         downloadedFile;
    public String       imagePath;
    /**
     * The Handler is created while the activity is being built, so handleMessage runs on the
     * thread that built it. Every message closes the progress dialog. A message with what 1 reads
     * downloadedFile, so that field must already hold the saved file when such a message is sent.
     */
    public Handler      handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            closeProgressDialog();
            // let the media scanner pick up the downloaded file
            if (msg.what == 1) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse(new StringBuilder("file://").append(downloadedFile.getPath()).toString())));
            }
        }
    };

    public static void start(final Context context, final String path) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("net", true);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // imagePath is kept as a field because the download click handler reads it later.
        imagePath = getIntent().getStringExtra("path");
        boolean isNet = getIntent().getBooleanExtra("net", false);
        Matrix matrix = new Matrix();
        photoView = findViewById(R.id.photo_view);
        downloadButton = findViewById(R.id.btnDownFile);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        photoView.setDisplayMatrix(matrix);
        photoView.setOnMatrixChangeListener(new MatrixChangeListener());
        photoView.setOnPhotoTapListener(new PhotoTapListener());
        photoView.setOnSingleFlingListener(new FlingListener());
        progressBar = (ProgressBar) findViewById(R.id.progress);

        if (isNet) {

            // The progress bar is hidden in both the success callback and the failure callback, so
            // it disappears however the load ends.
            Glide.with(PhotoViewActivity.this).load(imagePath).error(R.mipmap.img_loading_err).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(final Object resource, final Transition transition) {
                        Drawable drawable = (Drawable) resource;
                        // The progress bar stays visible until a drawable arrives in this
                        // callback or the load fails.
                        progressBar.setVisibility(View.GONE);
                        photoView.setImageDrawable(drawable);

                    }

                    @Override
                    public void onLoadFailed(final Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                        photoView.setImageDrawable(errorDrawable);
                    }
                });
        } else {
            // This branch sends the same request as the network branch above.
            Glide.with(PhotoViewActivity.this).load(imagePath).error(R.mipmap.img_loading_err).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(final Object resource, final Transition transition) {
                        Drawable drawable = (Drawable) resource;
                        progressBar.setVisibility(View.GONE);
                        photoView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadFailed(final Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                        photoView.setImageDrawable(errorDrawable);
                    }
                });

        }

        findViewById(R.id.photo_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String url = imagePath;
                if (url.startsWith("http")) {
                    String[] fileName = url.split("/");
                    String storePath = d.u.AppUtils.imageDir(PhotoViewActivity.this);
                    // If the file already exists, the user only gets a down_finish toast and
                    // nothing is downloaded again.
                    if (new File(new StringBuilder(storePath).append(fileName[fileName.length - 1]).toString()).exists()) {
                        showToast(getString(R.string.down_finish));
                    } else {

                        // The dialog opened here is closed by the handler once a message is sent
                        // to it.
                        showProgressDialog(null);
                        FileDownloader.getInstance().download(url, storePath, fileName[fileName.length - 1], new PhotoDownloadCallback(PhotoViewActivity.this));
                    }
                }
            }
        });
    }

    /**
     * Taps on the photo itself are ignored; the click listener on photoView closes the screen.
     */
    public class PhotoTapListener implements com.gardevo.widget.imageviw_sc.OnPhotoTapListener {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {

        }
    }


    public class MatrixChangeListener implements com.gardevo.widget.imageviw_sc.OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rectF) {
        }

    }

    /**
     * Every fling returns true, which reports it as handled by this listener.
     */
    public class FlingListener implements com.gardevo.widget.imageviw_sc.OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1,
                               MotionEvent e2,
                               float velocityX,
                               float velocityY) {
            return true;
        }
    }
}
