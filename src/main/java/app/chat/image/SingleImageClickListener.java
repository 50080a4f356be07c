/*
 * Click handler that starts a download of the single-image viewer's imageUrl, reading the field at
 * click time so later changes to it are used.
 */
package app.chat.image;

import android.view.View;

import com.gardevo.activity.activity_chat_img.ActivitySingleImageView;

public class SingleImageClickListener implements View.OnClickListener {

    public final ActivitySingleImageView activity;

    public SingleImageClickListener(ActivitySingleImageView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivitySingleImageView.downloadImage(activity, activity.imageUrl);
    }
}
