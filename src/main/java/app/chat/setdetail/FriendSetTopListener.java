/*
 * Handles the server reply to a pin-to-top change for a friend chat. The checkbox is expected to
 * hold the new state already. On success that state goes to the local session through PIMManager
 * and is broadcast as a ModeHolder event; on failure the server message is shown.
 */
package app.chat.setdetail;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_chat_set_detail.ActivityFriendSet;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.model.ModeHolder;

import org.greenrobot.eventbus.EventBus;

public class FriendSetTopListener implements HttpTask.ResponseCallback {
    public final ActivityFriendSet activity;

    public FriendSetTopListener(ActivityFriendSet activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        // Closed before either branch runs.
        activity.closeProgressDialog();
        if (response.code == 0) {
            PIMManager.getInstance().getSessionService().SetTop(activity.friendId, 1, activity.topCheck.isChecked());
            EventBus.getDefault().post(new ModeHolder(activity.topCheck.isChecked(), activity.friendId));
            LogUtil.i("znh_set_top", "send set top");
        } else {
            activity.showToast(response.message);
            // On failure the checkbox is returned to the state it showed before the request.
            activity.topCheck.setChecked(!activity.topCheck.isChecked());
        }
    }
}
