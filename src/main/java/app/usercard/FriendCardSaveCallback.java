/*
 * Completes a rename of a friend. When the save request returns, it closes the progress dialog
 * and, on code 0, applies the new name locally. The name goes into the activity's friendInfo, into
 * a UserInfo2 stored in UserCache under the friend's id, and into a UserInfoHolder posted on
 * EventBus, and then the card is rebound. Any other code only shows the server message.
 */
package app.usercard;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.db.model.UserInfo2;
import app.model.UserInfoHolder;
import app.util.UserCache;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

import org.greenrobot.eventbus.EventBus;

public class FriendCardSaveCallback implements ResponseCallback {
    public final ActivityAttributeCardFriend activity;
    public final String newUserName;

    public FriendCardSaveCallback(ActivityAttributeCardFriend activity, String newUserName) {
        this.activity = activity;
        this.newUserName = newUserName;
    }

    @Override
    public void onResult(BaseResponse response) {
        activity.closeProgressDialog();
        if (response.code == 0) {
            activity.friendInfo.friendUserName = newUserName;
            UserInfo2 userInfo = new UserInfo2();
            userInfo.userId = activity.friendInfo.userId;
            userInfo.userName = activity.friendInfo.friendUserName;
            userInfo.userIcon = activity.friendInfo.userPhotoUrl;
            // The cache is updated before EventBus is notified and before the view is rebound.
            UserCache.getInstance().saveUserInfo(userInfo.userId, userInfo);
            EventBus.getDefault().post(new UserInfoHolder(userInfo, 0));
            activity.bindUserInfo();
        } else {
            activity.showToast(response.message);
        }
    }
}
