/*
 * Handles the rename dialog built by EditTeamCodeListener, which closes on any button. On
 * R.string.sure with non-empty text, it sends a GroupCreateRequest carrying the group id and the
 * new name. On success the name goes into groupInfo.info, the cached team entry, a UserInfoHolder
 * event and teamNameText. On failure only a toast appears.
 */
package app.chat.setdetail;

import android.text.TextUtils;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.db.model.UserInfo2;
import app.groupDetail.GroupDetail;
import app.model.UserInfoHolder;
import app.spi.groupcreate.GroupCreateRequest;
import app.spi.groupcreate.JsonArrayResponse;
import app.ui.dialog.ClickCallback;
import app.util.UserCache;
import org.greenrobot.eventbus.EventBus;
import app.util.ParamUtil;

public class TeamNameConfirmListener implements ClickCallback {
    public final ActivityAttributeCardGroup activity;

    public TeamNameConfirmListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void click(String text) {
        // The dialog is dismissed before validation, so an empty name leaves it shut. The next
        // open clears the input again.
        activity.leaveDialog.dismiss();
        if (text.equals(activity.getString(R.string.sure))) {
            // name is final because the anonymous callback reads it after the request returns.
            final String name = ParamUtil.getText(activity.inputEdit);
            if (TextUtils.isEmpty(name)) {
                activity.showToast(activity.getString(R.string.inputTeamName));
                return;
            }

            GroupCreateRequest request = new GroupCreateRequest();
            request.groupId = ParamUtil.concat(new StringBuilder(), activity.groupId, "");
            request.groupName = name;
            // No progress dialog is shown for this request, so the callback closes none.
            request.send(new JsonArrayResponse(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse rsp) {
                    if (rsp.code == 0) {
                        activity.showToast(activity.getString(R.string.changeSucc));
                        GroupDetail groupDetail = activity.groupInfo.info;
                        groupDetail.groupName = name;
                        UserInfo2 userInfo = new UserInfo2();
                        // groupDetail is read again from the same groupInfo.info, so the cache
                        // entry carries the new name together with the existing id and photo.
                        groupDetail = activity.groupInfo.info;
                        userInfo.userId = groupDetail.groupId;
                        userInfo.userName = groupDetail.groupName;
                        userInfo.userIcon = groupDetail.groupPhoto;
                        UserCache.getInstance().saveTeamInfo(userInfo.userId, userInfo);
                        EventBus.getDefault().post(new UserInfoHolder(userInfo, 1));
                        activity.teamNameText.setText(name);
                    } else {
                        activity.showToast(rsp.message);
                    }

                }
            });
        }
    }
}
