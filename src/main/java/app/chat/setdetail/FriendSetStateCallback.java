/*
 * Copies the exists flag from the friend-check reply into the friend screen's notifyEnabled, then
 * calls ActivityFriendSet.sendChatSettings.
 */
package app.chat.setdetail;

import com.gardevo.activity.activity_chat_set_detail.ActivityFriendSet;

import api.base.BaseResponse;
import api.base.HttpTask;
import friend.check.FriendExistsResponse;

public class FriendSetStateCallback implements HttpTask.ResponseCallback {
    public final ActivityFriendSet activity;

    public FriendSetStateCallback(ActivityFriendSet activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse rsp) {
        FriendExistsResponse response = (FriendExistsResponse) rsp;
        // A null reply counts as false, so sendChatSettings still runs after a failed check.
        if (response != null) {
            activity.notifyEnabled = response.exists;
        } else {
            activity.notifyEnabled = false;
        }
        ActivityFriendSet.sendChatSettings(activity);
    }
}
