/*
 * Click handler that downloads the image on the pager's current page through
 * ActivityImageView.downloadImage.
 */
package app.chat.image;

import android.view.View;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_img.ActivityImageView;

public class MoreButtonClickListener implements View.OnClickListener {

    public final ActivityImageView activity;

    public MoreButtonClickListener(ActivityImageView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = activity.viewPager.getCurrentItem();
        // With an empty or shrunken message list the current item is out of range, so only an
        // error toast is shown and nothing is downloaded.
        if(position >= activity.messages.size()){
            activity.showToast(activity.getString(R.string.download_err));
            return;
        }
        PIMMsgInfo messageInfo = activity.messages.get(position);

        ActivityImageView.downloadImage(activity, messageInfo);
    }
}
