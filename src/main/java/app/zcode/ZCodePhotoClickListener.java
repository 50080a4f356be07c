/*
 * Click handler that opens the photo viewer on the activity's qrCodePath. ZCodeSaveCallback sets
 * qrCodePath to the card owner's photo address.
 */
package app.zcode;

import android.view.View;

import com.gardevo.activity.activity_show_photo.PhotoViewActivity;
import com.gardevo.activity.activity_zcode.ActivityZCode;

/**
 * 头像点击监听
 */
public class ZCodePhotoClickListener implements View.OnClickListener {
    private final ActivityZCode zCodeActivity;

    public ZCodePhotoClickListener(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    @Override
    public void onClick(View v) {
        PhotoViewActivity.start(zCodeActivity, zCodeActivity.qrCodePath);
    }
}
