/*
 * Full-screen image viewer. It loads the "path" extra into a PhotoView with Glide and shows a
 * progress bar until the load ends. Tapping the image or the back view closes the screen. The
 * matrix-change and photo-tap listeners do nothing, and the fling listener marks every fling as
 * handled.
 */
package com.gardevo.activity.activity_show_photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gardevo.R;
import com.gardevo.widget.imageviw_sc.PhotoView;

import app.base.BaseActivity2;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

public class ActivityPhotoViewMoveToNext extends BaseActivity2 {

    public PhotoView  photoView;
    /**
     * A new identity Matrix is set as the display matrix in onCreate.
     */
    public Matrix     matrix = null;
    public ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        String path = getIntent().getStringExtra("path");
        // The "net" flag picks one of two branches that send the same Glide request, so a network
        // URL and a local path are loaded the same way.
        boolean isNet = getIntent().getBooleanExtra("net", false);
        matrix = new Matrix();
        photoView = findViewById(R.id.photo_view);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView.setDisplayMatrix(matrix);
        photoView.setOnMatrixChangeListener(new MatrixChangeListener());
        photoView.setOnPhotoTapListener(new PhotoTapListener());
        photoView.setOnSingleFlingListener(new FlingListener());
        mProgress = (ProgressBar) findViewById(R.id.progress);
        if (isNet) {
            // Because error() is given img_loading_err, onLoadFailed receives that drawable and
            // shows it in place of the photo. The raw SimpleTarget hands over an Object, which is
            // cast to Drawable.
            Glide.with(this).load(path).error(R.mipmap.img_loading_err).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    Drawable drawable = (Drawable) resource;
                    // The progress bar is hidden here or in onLoadFailed, so it stays visible until
                    // the load ends.
                    mProgress.setVisibility(View.GONE);
                    photoView.setImageDrawable(drawable);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    mProgress.setVisibility(View.GONE);
                    photoView.setImageDrawable(errorDrawable);
                }
            });
        } else {

            Glide.with(this).load(path).error(R.mipmap.img_loading_err).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    Drawable drawable = (Drawable) resource;
                    mProgress.setVisibility(View.GONE);
                    photoView.setImageDrawable(drawable);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    mProgress.setVisibility(View.GONE);
                    photoView.setImageDrawable(errorDrawable);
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

    /**
     * Taps on the photo are ignored. Closing the screen comes from the click listener set on
     * photoView.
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
     * Every fling returns true, which reports it to PhotoView as handled by this listener.
     */
    public class FlingListener implements com.gardevo.widget.imageviw_sc.OnSingleFlingListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

}
