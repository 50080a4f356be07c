/*
 * Long-click handler for the single-image viewer that opens the popup anchored on photoView and
 * reveals the bottom bar, scheduling handler message 3 after 5000 ms.
 */
package app.chat.image;

import android.view.View;

import com.gardevo.activity.activity_chat_img.ActivitySingleImageView;

public class SingleImageLongClickListener implements View.OnLongClickListener {

    public final ActivitySingleImageView activity;

    public SingleImageLongClickListener(ActivitySingleImageView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showPopWindow(activity.photoView);
        if(activity.buttonLayout.getVisibility() == View.GONE){
            activity.buttonLayout.setVisibility(View.VISIBLE);
            // Cancelling first leaves at most one message 3 pending.
            activity.handler.removeMessages(3);
            activity.handler.sendEmptyMessageDelayed(3, 5000L);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
