/*
 * Full-screen viewer for one image whose location comes in the "path" extra. onCreate wires a
 * zoomable PhotoView and starts a Glide load into a custom target that sets the drawable and hides
 * the progress bar. A tap on the photo or on the back view closes the screen. getUriFromPath turns
 * a file path into a Uri suited to the running Android version.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardevo.R;
import com.gardevo.activity.localimage.ImageBean;
import com.gardevo.base.BaseActivity;
import com.gardevo.widget.imageviw_sc.OnMatrixChangedListener;
import com.gardevo.widget.imageviw_sc.OnPhotoTapListener;
import com.gardevo.widget.imageviw_sc.OnSingleFlingListener;
import com.gardevo.widget.imageviw_sc.PhotoView;

import java.io.File;
import java.util.ArrayList;

public class ActivityPhotoViewMoveToNext extends BaseActivity {
    private PhotoView mPhotoView; // 图片控件
    /**
     * Starts as a new Matrix, which is the identity transform, and is handed to the PhotoView as
     * its display matrix before any image is loaded.
     */
    private Matrix mCurrentDisplayMatrix = null;//图片初始位置状态.
    private ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        String path = getIntent().getStringExtra("path");
        // Defaults to false when the extra is absent, and it selects which of the two Glide loads
        // below runs.
        boolean netImage = getIntent().getBooleanExtra("net", false);

        mCurrentDisplayMatrix = new Matrix();

        mPhotoView = findViewById(R.id.photo_view);
        // A click anywhere on the photo closes the viewer, the same as the back view below.
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPhotoView.setDisplayMatrix(mCurrentDisplayMatrix);
        mPhotoView.setOnMatrixChangeListener(new MatrixChangeListener());
        mPhotoView.setOnPhotoTapListener(new PhotoTapListener());
        mPhotoView.setOnSingleFlingListener(new SingleFlingListener());

        progress = findViewById(R.id.progress);
        if (netImage) {
            // The progress bar is hidden when either the image or the error drawable arrives.
            Glide.with(this).load(path).error(R.mipmap.img_loading_err).into(new SimpleTarget<Drawable>() {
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
        } else {
            // A SimpleTarget is used instead of into(mPhotoView) so the progress bar can be hidden
            // at the moment the drawable is set. On failure Glide passes the img_loading_err
            // drawable from error() to onLoadFailed, so the viewer shows it in place of the image.
            Glide.with(this).load(path).error(R.mipmap.img_loading_err).into(new SimpleTarget<Drawable>() {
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
    }

    public Uri getUriFromPath(String path) {
        try {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                return FileProvider.getUriForFile(this, getApplicationInfo().packageName
                        +".fileprovider",new File(path));
            }else{
                return Uri.fromFile(new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 监听手势移动.
    private class MatrixChangeListener implements OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    // 监听 单击事件.
    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
        }
    }

    // 监听 手势滑动.
    private class SingleFlingListener implements OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }


    public static void toSelect(Activity context, ArrayList<ImageBean> images, int position) {
    }
}
