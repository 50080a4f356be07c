/*
 * Confirms clearing a group's recent session from the clear-history dialog on the group settings
 * screen. The dialog closes on any button, and only the R.string.sure button starts the removal.
 */
package app.chat.setdetail;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import app.ui.dialog.ClickCallback;

public class ClearRecentSessionConfirmListener implements ClickCallback {
    public final ActivityAttributeCardGroup activity;

    public ClearRecentSessionConfirmListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void click(String text) {
        activity.clearHistoryDialog.dismiss();
        if (text.equals(activity.getString(R.string.sure))) {
            // The screen's recResult closes this progress dialog on the result (cmd 17).
            activity.showProgressDialog("");
            // The group removal passes groupId with type 2, while the friend screen passes
            // friendId with type 1.
            PIMManager.getInstance().getSessionService().RemoveRecentSession(activity.groupId, 2);
        }
    }
}
