/*
 * Closes the group settings screen's popupWindow on any click of the view it is attached to. It
 * sends no request and changes no other state.
 */
package app.chat.setdetail;

import android.view.View;

import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

public class DismissDialogClickListener implements View.OnClickListener {
    public final ActivityAttributeCardGroup activity;

    public DismissDialogClickListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
