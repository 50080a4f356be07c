/*
 * Receives the friend card load result, casts it to FriendResult and keeps it on the activity
 * whatever its code. Code 0 passes the friend info to updateUserInfo, and any other code shows the
 * server message as a toast.
 */
package app.usercard;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.friend.FriendResult;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

public class FriendCardLoadCallback implements ResponseCallback {
    public final ActivityAttributeCardFriend activity;

    public FriendCardLoadCallback(ActivityAttributeCardFriend activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        activity.friendCard = (FriendResult) response;
        if (activity.friendCard.code == 0) {
            activity.updateUserInfo(activity.friendCard.friendInfo);
        } else {
            activity.showToast(activity.friendCard.message);
        }
    }
}
