/*
 * Shows a four-column grid of local images (and videos, when asked) for picking, backed by the
 * shared ImageSelectionManager singleton, whose displayImages list the adapter draws directly.
 * onCreate copies intent extras into PickerOptions and the singleton, then starts ImageLoadTask on
 * the shared executor once all three permissions are held, or else asks for them first. The
 * manager reaches this screen through its activity field and the PickerCallbackImpl listener, and
 * onDestroy clears both only if they still point here. Results from the preview pager or the
 * camera update the grid and the send button, and a confirmed preview closes this screen with
 * RESULT_OK.
 */
package com.gardevo.activity.chose_pic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import app.base.BaseActivity;
import app.chat.localimage.LocalImageInfo;
import app.picker.ImageListAdapter;
import app.core.chat.picker.ImageLoadTask;
import app.picker.ImageSelectionManager;
import app.picker.ListActivityButtonListener;
import app.picker.ListActivityCallback;
import app.picker.ListActivityClickListener;
import app.picker.PickerCallback;
import app.picker.PickerOptions;
import app.util.TaskExecutor;

import java.io.File;
import java.util.ArrayList;

/**
 * 查找本地照片/视频/相机 界面
 */
public class ActivityLocalImageList extends BaseActivity {
    public PickerOptions pickConfig;

    public RecyclerView recyclerView;
    public ImageListAdapter adapter;
    public TextView rightText;
    public File cameraFile;
    /**
     * Request code the preview pager is started with; onActivityResult checks it to tell pager
     * results from camera results.
     */
    public int pagerRequestCode = 111;

    /**
     * True only when storage read, storage write and camera are all granted; one missing
     * permission makes onCreate request all three.
     */
    public static boolean hasPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA")
                == PackageManager.PERMISSION_GRANTED;
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Two sources are handled: the pager (111) and the camera (101); any other request code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pagerRequestCode) {
            // A confirmed preview ends the picker too, so the caller gets RESULT_OK directly.
            if (resultCode == RESULT_OK) {
                finishWithResult();
            } else {
                // Selections may have changed in the pager, so the grid and the count on the
                // button are refreshed.
                adapter.notifyDataSetChanged();
                updateSendButton(ImageSelectionManager.getInstance().getSelectedImages());
            }
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            // 拍照添加图片
            if (cameraFile != null && cameraFile.exists()) {
                // The returned array holds width at index 0 and height at index 1, as the
                // assignments below use them.
                int[] sizes = d.u.AppUtils.imageSize(cameraFile.getAbsolutePath());
                LocalImageInfo imageInfo = new LocalImageInfo();
                // A set flag is the selected state the pager draws as a filled badge, so a new
                // photo starts out selected.
                imageInfo.flag = true;
                imageInfo.path = cameraFile.getAbsolutePath();
                imageInfo.mimeType = "image/jpeg";
                imageInfo.height = sizes[1];
                imageInfo.width = sizes[0];
                ImageSelectionManager imageSelectionManager = ImageSelectionManager.getInstance();
                // Inserting at index 0 in both lists puts the photo first; the adapter holds
                // displayImages itself, so notifyDataSetChanged is enough to show it.
                imageSelectionManager.displayImages.add(0, imageInfo);
                imageSelectionManager.allImages.add(0, imageInfo);
                adapter.notifyDataSetChanged();
                updateSendButton(ImageSelectionManager.getInstance().getSelectedImages());
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_location_image);
        Intent paramIntent = getIntent();
        pickConfig = new PickerOptions();
        // Each extra has a default: limit 1, pictures shown, from_type 0, videos hidden.
        pickConfig.mode = paramIntent.getIntExtra("limit_img", 1);
        pickConfig.enabled = paramIntent.getBooleanExtra("show_pic", true);
        pickConfig.selectedCount = paramIntent.getIntExtra("from_type", 0);
        pickConfig.showVideo = paramIntent.getBooleanExtra("show_video", false);
        ImageSelectionManager selectionManager = ImageSelectionManager.getInstance();
        selectionManager.showPic = pickConfig.enabled;
        selectionManager.showVideo = pickConfig.showVideo;
        // The limit extra becomes the manager's maximum count, and loading is reset so no earlier
        // screen's value carries over.
        selectionManager.maxCount = pickConfig.mode;
        selectionManager.loading = false;
        setTitleText(getString(R.string.chosepic));
        // With from_type 1 the button reads send and uses the click listener, and the manager's
        // loading flag is set, which the pager reads to label its own button send as well.
        if (pickConfig.selectedCount == 1) {
            ImageSelectionManager.getInstance().loading = true;
            rightText = setRightText(getString(R.string.send), new ListActivityClickListener(this));
        } else {
            rightText = setRightText(getString(R.string.finish), new ListActivityButtonListener(this));
        }
        // Half-transparent and disabled until updateSendButton sees at least one selection.
        rightText.setAlpha((float) 0.5);
        rightText.setEnabled(false);
        recyclerView = findViewById(R.id.rv_images);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, the full refreshes after a camera shot or preview redraw
        // without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new ImageListAdapter(this, recyclerView, ImageSelectionManager.getInstance().displayImages, new ListActivityCallback(this));
        recyclerView.setAdapter(adapter);

        // The request code 100 and the camera, write, read order must match the indexes checked in
        // onRequestPermissionsResult.
        if (!hasPermissions(this)) {
            // 没有访问权限，申请
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"}, 100);
        } else {
            ImageSelectionManager mImageSelectionManager = ImageSelectionManager.getInstance();
            mImageSelectionManager.activity = this;
            // Loading runs off the main thread, with the manager's activity field pointing back
            // here.
            TaskExecutor.getInstance().executor.execute(new ImageLoadTask(mImageSelectionManager));
        }

        // This replaces any listener left on the singleton, so the manager refreshes this grid.
        ImageSelectionManager.getInstance().listener = new PickerCallbackImpl(this);
    }

    /**
     * Lets ImageSelectionManager's handler reach this screen's adapter once the images are loaded.
     */
    public static class PickerCallbackImpl implements PickerCallback {
        /**
         * Kept so onDestroy can check whether the listener still on the singleton belongs to this
         * instance.
         */
        public final ActivityLocalImageList outer;

        public PickerCallbackImpl(ActivityLocalImageList outer) {
            this.outer = outer;
        }
    }

    @Override
    public void onDestroy() {
        ImageSelectionManager selectionManager = ImageSelectionManager.getInstance();
        // Only references to this instance are cleared, so a newer screen that has since replaced
        // them keeps its own.
        if (selectionManager.activity == this) {
            selectionManager.activity = null;
        }
        if (selectionManager.listener instanceof PickerCallbackImpl
                && ((PickerCallbackImpl) selectionManager.listener).outer == this) {
            selectionManager.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fewer than three results, as with an interrupted request, does nothing, which avoids
        // indexing past the array.
        if (requestCode == 100 && grantResults.length >= 3) {
            boolean isPassCamera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean isPassWrite = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean isPassRead = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            // A single denial cancels the whole picker with RESULT_CANCELED.
            if (isPassCamera && isPassWrite && isPassRead) {
                ImageSelectionManager mImageSelectionManager = ImageSelectionManager.getInstance();
                mImageSelectionManager.activity = this;
                TaskExecutor.getInstance().executor.execute(new ImageLoadTask(mImageSelectionManager));
            } else {
                showToast(getString(R.string.emptyNet));
                setResult(RESULT_CANCELED);
                finish();

            }
        }
    }


    /**
     * Builds "selected/limit" plus the button word; for example 2 selected with a limit of 9 gives
     * "2/9" followed by send or finish.
     */
    public void updateSendButton(ArrayList<LocalImageInfo> selectedImages) {
        if (pickConfig.selectedCount == 1) {
            rightText.setText(selectedImages.size() + "/" + pickConfig.mode + getString(R.string.send));
        } else {
            rightText.setText(selectedImages.size() + "/" + pickConfig.mode + getString(R.string.finish));
        }
        if (selectedImages.size() > 0) {
            rightText.setAlpha((float) 1.0);
            rightText.setEnabled(true);
        } else {
            rightText.setAlpha((float) 0.5);
            rightText.setEnabled(false);
        }
    }


}
