/*
 * Applies the reply to a group photo change. On success it stores the small-file path of photoPath
 * in the group detail, refreshes the cached team entry and posts a UserInfoHolder event. On
 * failure it shows the server message.
 */
package app.chat.setdetail;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.db.model.UserInfo2;
import app.model.UserInfoHolder;
import app.util.UserCache;
import app.groupDetail.GroupDetail;
import org.greenrobot.eventbus.EventBus;

public class GroupNameUpdateCallback implements HttpTask.ResponseCallback {
    public final ActivityAttributeCardGroup activity;
    public final String photoPath;

    public GroupNameUpdateCallback(ActivityAttributeCardGroup activity, String photoPath) {
        this.activity = activity;
        this.photoPath = photoPath;
    }

    @Override
    public void onResult(BaseResponse rsp) {
        // The progress dialog closes before the code check, so it is cleared on success and
        // failure alike.
        activity.closeProgressDialog();
        if (rsp.code == 0) {
            activity.showToast(activity.getString(R.string.changeSucc));
            UserInfo2 userInfo = new UserInfo2();
            GroupDetail groupDetail;
            activity.groupInfo.info.groupPhoto = BaseResponse.extractSmallFilePath(photoPath);
            groupDetail = activity.groupInfo.info;
            // The cache entry takes its id, name and icon from the updated group detail, so the
            // icon is the small path set just above.
            userInfo.userId = groupDetail.groupId;
            userInfo.userName = groupDetail.groupName;
            userInfo.userIcon = groupDetail.groupPhoto;
            UserCache.getInstance().saveTeamInfo(userInfo.userId, userInfo);
            EventBus.getDefault().post(new UserInfoHolder(userInfo, 1));
        } else {
            activity.showToast(rsp.message);
        }
    }
}
