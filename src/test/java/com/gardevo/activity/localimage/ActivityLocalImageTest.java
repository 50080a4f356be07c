/*
 * Robolectric test of the image picker activity. It fills the media store with three image rows,
 * opens the picker without videos and checks how many items reach the grid. It then selects one
 * cell and confirms with the right-hand text button, which must finish the activity with RESULT_OK
 * and a LocalImageInfo under the "result" extra.
 */
package com.gardevo.activity.localimage;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.AppDriver;
import com.gardevo.MediaStoreHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.chat.localimage.LocalImageAdapter;
import app.chat.localimage.LocalImageInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The second picker. Nothing in the app starts it, so the test opens it as its
 * starter would, with one picture to pick.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLocalImageTest {
    static final long WAIT = 8000;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        // MediaStoreHost.install() is called in setUp, before any test inserts rows through the
        // content resolver.
        MediaStoreHost.install();
        // Storage and camera permissions are granted up front, so the picker is not held up by a
        // permission request.
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Adds one image row. DATE_TAKEN reuses the size value, which gives each row a distinct date
     * without a separate argument.
     */
    void insert(String path, String mime, long size) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, path);
        row.put(MediaStore.Images.Media.MIME_TYPE, mime);
        row.put(MediaStore.Images.Media.SIZE, size);
        row.put(MediaStore.Images.Media.DATE_TAKEN, size);
        driver.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The grid holds the album's JPEG and PNG pictures over 10 KB; the picked one is the result. */
    @Test
    public void pickedPictureIsTheResult() {
        // Only big.jpg passes both rules: tiny.jpg is 900 bytes, under 10 KB, and anim.gif is
        // neither JPEG nor PNG. Yet two adapter items are awaited and big.jpg is picked at
        // position 1, so position 0 holds an item that is not one of these rows.
        insert("/sdcard/DCIM/big.jpg", "image/jpeg", 50000);
        insert("/sdcard/DCIM/tiny.jpg", "image/jpeg", 900);
        insert("/sdcard/DCIM/anim.gif", "image/gif", 70000);
        ActivityLocalImage picker = (ActivityLocalImage) driver.open(new Intent(driver.app, ActivityLocalImage.class)
                .putExtra("key_show_video", false));
        // The count is awaited rather than read at once, since the grid fills after the activity
        // opens.
        assertTrue(driver.waitFor(() -> picker.adapter.getItemCount() == 2, WAIT));
        RecyclerView.ViewHolder cell = picker.imageList.getChildViewHolder(driver.row(picker.imageList, 1));
        driver.tap(((LocalImageAdapter.ImageViewHolder) cell).selectView);
        // The right-hand text must be enabled after the selection, because the tap that follows is
        // what returns the result.
        assertTrue(picker.rightText.isEnabled());
        driver.tap(picker.rightText);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        LocalImageInfo result = Shadows.shadowOf(picker).getResultIntent().getParcelableExtra("result");
        assertEquals("/sdcard/DCIM/big.jpg", result.path);
    }
}
