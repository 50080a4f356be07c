/*
 * Applies a remark-name change after the server confirms it. The loaded profile, the shared
 * UserCache entry and the on-screen remark are updated, and a UserInfoHolder event is posted for
 * other subscribers; a failure shows the server message.
 */
package app.chat.contacts;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.db.model.UserInfo2;
import app.model.UserInfoHolder;
import app.util.UserCache;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;
import org.greenrobot.eventbus.EventBus;

public class SetRemarkCallback implements HttpTask.ResponseCallback {
    public final ActivityOrgDetail detail;
    public final String remark;

    public SetRemarkCallback(ActivityOrgDetail detail, String info) {
        this.detail = detail;
        this.remark = info;
    }

    @Override
    public void onResult(BaseResponse result) {
        detail.closeProgressDialog();
        if (result.code == 0) {
            // The remark is also written into the loaded profile, so a reopened remark dialog is
            // prefilled with it.
            detail.avatarLoader.friendUserName = remark;
            UserInfo2 tmp = new UserInfo2();
            tmp.userId = detail.userId;
            tmp.userName = detail.avatarLoader.friendUserName;
            tmp.userIcon = detail.avatarLoader.userPhotoUrl;

            // The cache entry is replaced with the remark as the user name, so anything reading
            // the cache shows the remark.
            UserCache.getInstance().saveUserInfo(detail.userId, tmp);

            EventBus.getDefault().post(new UserInfoHolder(tmp, 0));
            detail.userRemarkView.setText(remark);
        } else {
            detail.showToast(result.message);
        }
    }
}
