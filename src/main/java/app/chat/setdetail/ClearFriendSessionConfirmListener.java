/*
 * Confirms clearing a friend's recent chat session from the remove dialog on the friend settings
 * screen.
 */
package app.chat.setdetail;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityFriendSet;

import app.ui.dialog.ClickCallback;

public class ClearFriendSessionConfirmListener implements ClickCallback {
    public final ActivityFriendSet activity;

    public ClearFriendSessionConfirmListener(ActivityFriendSet activity) {
        this.activity = activity;
    }

    @Override
    public void click(String text) {
        activity.removeDialog.dismiss();
        // The dialog closes on any button, but only a button whose text equals the localized
        // R.string.sure starts the removal.
        if (text.equals(activity.getString(R.string.sure))) {
            activity.showProgressDialog("");
            PIMManager.getInstance().getSessionService().RemoveRecentSession(activity.friendId, 1);
        }
    }
}
