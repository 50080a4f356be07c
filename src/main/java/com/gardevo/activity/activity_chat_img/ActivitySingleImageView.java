/*
 * Shows one image from a URL in a zoomable PhotoView loaded through Glide. A progress bar is
 * visible while loading, and the Handler hides the button bar five seconds after opening. Tapping
 * the photo closes the screen, and flings are consumed without action. showPopWindow offers a
 * download choice that calls downloadImage, which saves into the download directory unless a file
 * with that name exists. On message 1 the Handler asks the media scanner to index imageFile.
 * onDestroy drops any pending handler messages.
 */
package com.gardevo.activity.activity_chat_img;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.widget.imageviw_sc.PhotoView;

import app.util.FileUtils;

import app.base.BaseActivity2;
import app.file.download.FileDownloader;
import app.chat.image.ImageLoadListener;
import app.chat.image.SingleImageClickListener;
import app.chat.image.SingleImageDownloadListener;
import app.chat.image.SingleImageLongClickListener;
import com.gardevo.widget.imageviw_sc.OnSingleFlingListener;
import com.gardevo.widget.imageviw_sc.OnMatrixChangedListener;
import com.gardevo.widget.imageviw_sc.OnPhotoTapListener;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import com.bumptech.glide.Glide;

//发现图案查看图片
public class ActivitySingleImageView extends BaseActivity2 {
    /**
     * The handler reads this on message 1, so it must be set before that message arrives.
     */
    public File imageFile;

    public String imageUrl;
    public PhotoView photoView;
    public ImageView downloadButton;
    public LinearLayout buttonLayout;
    public ProgressBar progressBar;

    public PopupWindow popupWindow;
    public View rootView;
    public TextView cancelView;
    public View toPhotoView;

    /**
     * onCreate reads the URL back from the "img" extra.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivitySingleImageView.class);
        intent.putExtra("img", url);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_simgle_image);

        downloadButton = findViewById(R.id.btnDownFile);
        buttonLayout = findViewById(R.id.btnLayout);
        // After 5000 ms, message 3 hides buttonLayout, which was found on the line above.
        handler.sendEmptyMessageDelayed(3, 5 * 1000);

        photoView = findViewById(R.id.scImageView);
        progressBar = findViewById(R.id.progress);
        Matrix matrix = new Matrix();

        // An identity matrix, so the view starts with no scaling or offset.
        photoView.setDisplayMatrix(matrix);

        photoView.setOnMatrixChangeListener(new MatrixChangeListener());

        photoView.setOnPhotoTapListener(new PhotoTapListener());

        photoView.setOnSingleFlingListener(new FlingListener());
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("img");

        // The bar is shown before the Glide request starts. ImageLoadListener receives this
        // activity and the request's load callbacks.
        progressBar.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> request = Glide.with(this).load(imageUrl);
        request.listener(new ImageLoadListener(this));
        request.into(photoView);

        downloadButton.setOnClickListener(new SingleImageClickListener(this));
        photoView.setOnLongClickListener(new SingleImageLongClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }



    /**
     * The popup and its click listeners are built only on the first call and reused afterwards.
     * Each call shows the same window at the bottom of the screen.
     */
    public void showPopWindow(View view) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);

            View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_down_img, null);
            rootView = contentView.findViewById(R.id.rootView);
            toPhotoView = contentView.findViewById(R.id.toPhoto);
            cancelView = contentView.findViewById(R.id.toCancel);

            popupWindow.setContentView(contentView);
            popupWindow.setOutsideTouchable(true);
            // On older platform versions, PopupWindow dismisses on outside touches only when it
            // has a background drawable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The popup is full size, so rootView covers the screen and tapping its empty area
            // dismisses it.
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);


            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            toPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The popup is dismissed first, then the download starts with the URL this
                    // screen was opened with.
                    downloadImage(ActivitySingleImageView.this, imageUrl);
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message except the message-3 timer, which leaves the progress dialog open.
            if (msg.what != 3) {
                closeProgressDialog();
            }
            if (msg.what == 1) {//下载成功，显示
                //更新图库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + imageFile.getPath()));
                sendBroadcast(intent);
            } else if (msg.what == 3) {
                // hide the buttons some time after opening
                buttonLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The URL is used as given: "http" and "https" addresses pass the check, and anything else
     * does nothing.
     */
    public static void downloadImage(final ActivitySingleImageView activity, String url) {


        if (url.startsWith("http")) {//如果图片地址正确
            // The name is the text after the last "/", query included. For example,
            // ".../b.jpg?x=1" saves as "b.jpg?x=1".
            String[] urls = url.split("/");
            String path = FileUtils.getDownloadDir();
            String savePath = path + urls[urls.length - 1];

            // An existing file is reported as finished with a toast, and no dialog opens.
            if (new File(savePath).exists()) {
                activity.showToast(activity.getString(R.string.down_finish));
                return;
            }

            // The progress dialog is closed by the handler on any message other than 3.
            activity.showProgressDialog(null);
            SingleImageDownloadListener listener = new SingleImageDownloadListener(activity);
            FileDownloader.getInstance().download(url, path, urls[urls.length - 1], listener);
        }
    }

    public class MatrixChangeListener implements OnMatrixChangedListener {

        /**
         * The callback does nothing with the changed bounds.
         */
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    public class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            // The value is only logged: an x of 0.25 logs 25.0.
            float xPercentage = x * 100f;

            LogUtil.i("dev_imgsc", "xPercentage-=====" + xPercentage);

            // Any tap on the photo closes the screen.
            finish();
        }

    }

    public class FlingListener implements OnSingleFlingListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returns true for every fling without acting on its velocities.
            return true;
        }

    }
}
