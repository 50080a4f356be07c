/*
 * Shows a four-column picker grid for local images and returns one choice to the caller. Intent
 * extras set the maximum count, whether images and videos show, and a from-type that only changes
 * the right button's label. Loading runs as a LocalImageLoader on a single background thread once
 * camera and storage permissions are granted, either at once or after the request with code 100.
 * The handler swaps in any list it receives as message 1. The right button and a camera capture
 * both end the screen through finishWithResult, which returns the LocalImageInfo under the extra
 * "result"; request code 103 instead passes the returned intent straight back.
 */
package com.gardevo.activity.localimage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import d.u.AppUtils;

import app.base.BaseActivity;
import app.chat.localimage.LocalImageAdapter;
import app.chat.localimage.LocalImageInfo;
import app.chat.localimage.LocalImagePickerCallback;
import app.chat.localimage.LocalImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class ActivityLocalImage extends BaseActivity {

    /**
     * Columns for a MediaStore image query: path, MIME type, bucket id and name, size, date taken,
     * width and height.
     */
    public static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };
    /**
     * Same layout as the image columns except that DURATION takes the place of SIZE.
     */
    public static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
    };


    public RecyclerView imageList;
    public LocalImageAdapter adapter;
    /**
     * Defaults to 1 and is overwritten by "key_max_count" in onCreate.
     */
    public int maxCount = 1;
    public boolean showVideo;
    public boolean showImage;

    private ArrayList<LocalImageInfo> images = new ArrayList<>();
    private ArrayList<LocalImageInfo> videos = new ArrayList<>();
    /**
     * Runs loader tasks one at a time off the main thread; onDestroy shuts it down.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Created as a field of the activity, so its messages are handled on the main thread. A what
     * == 1 message replaces the adapter's whole list and then triggers a full refresh.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                adapter.images = (ArrayList<LocalImageInfo>) msg.obj;
                adapter.notifyDataSetChanged();
            }
        }
    };

    public TextView rightText;
    public LocalImageInfo selectedImage;
    public File cameraFile;
    /**
     * A value of 1 labels the right button "send"; any other value uses "finish_t". Both buttons
     * return selectedImage the same way.
     */
    public int fromType=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_provider_image);

        Intent intent = getIntent();
        maxCount = intent.getIntExtra("key_max_count", 1);
        showImage = intent.getBooleanExtra("key_show_image", true);
        showVideo = intent.getBooleanExtra("key_show_video", true);
        fromType = intent.getIntExtra("key_from_type", 0);
        setTitleText(getString(R.string.chosepic));
        if (fromType==1){
            rightText = setRightText(getString(R.string.send), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult(selectedImage);

                }
            });
        }else {
            rightText= setRightText(getString(R.string.finish_t), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult(selectedImage);
                }
            });
        }

        // Disabled until an image is selected
        rightText.setAlpha(0.5f);
        rightText.setEnabled(false);

        imageList = (RecyclerView) findViewById(R.id.rv_images);
        GridLayoutManager layoutManager = new GridLayoutManager(ActivityLocalImage.this, 4);
        imageList.setLayoutManager(layoutManager);
        imageList.setItemAnimator(null);
        // The adapter gets its own LocalImagePickerCallback wrapping this activity.
        adapter = new LocalImageAdapter(ActivityLocalImage.this, showImage, new LocalImagePickerCallback(this));
        imageList.setAdapter(adapter);

        // All three permissions must be granted before loading. Otherwise they are requested with
        // code 100, which onRequestPermissionsResult matches.
        if (!hasPermissions(this)) {
            ActivityCompat.requestPermissions(ActivityLocalImage.this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            }, 100);
        } else {
            executor.submit(new LocalImageLoader(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown only stops new tasks from being accepted; a task already running may still
        // finish.
        executor.shutdown();
        // Dropping queued messages and the handler keeps a late what == 1 list from reaching a
        // destroyed activity's adapter.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public static boolean hasPermissions(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Results come in the requested order: camera, write, read. With fewer than three
            // entries, as when the prompt is cancelled and the array is empty, nothing happens and
            // the grid stays empty.
            if (grantResults.length >= 3) {
                boolean c = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean w = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean r = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (c && w && r) {
                    executor.submit(new LocalImageLoader(this));
                } else {
                    // Any denial shows a toast and closes the screen with RESULT_CANCELED.
                    showToast(getString(R.string.emptyNet));
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored, whatever its request code.
        if (resultCode != RESULT_OK) {
            return;
        }
          if (requestCode == 103) {
            setResult(RESULT_OK,data);
            finish();
        }else if (requestCode == 102) {
            if (data != null) {

            }
        } else if (requestCode == 101) {
            // Photo taken with the camera
            if (cameraFile != null && cameraFile.exists()) {
                // The returned array is read as index 0 for width and index 1 for height.
                int[] size = AppUtils.imageSize(cameraFile.getAbsolutePath());
                ArrayList<LocalImageInfo> selected = adapter.selectedImages;
                LocalImageInfo selectedImage = new LocalImageInfo();
                selectedImage.path = cameraFile.getAbsolutePath();
                selectedImage.mimeType = "image/jpeg";
                selectedImage.height = size[1];
                selectedImage.width = size[0];
                // The photo is also appended to the adapter's selected list before it is returned.
                selected.add(selectedImage);
                finishWithResult(selectedImage);
            }
        }
    }
    /**
     * The chosen image travels as the extra "result" together with RESULT_OK, and the screen
     * closes.
     */
    public void finishWithResult(LocalImageInfo image) {
        Intent data = new Intent();
        data.putExtra("result", image);
        setResult(RESULT_OK, data);
        finish();
    }


}
