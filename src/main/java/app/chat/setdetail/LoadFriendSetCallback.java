/*
 * Fills the friend settings screen from the friend-detail reply. On code 0 it rebuilds memberItems
 * as a single GroupMember for the friend, copies the friend's name and photo into friendInfo, and
 * caches them in UserCache. It also sets topCheck from topFlag, and sets voiceCheck from whether
 * the friend id appears in KeepGroupStore's keepFriends. Other codes leave the screen unchanged
 * apart from chatSetting.
 */
package app.chat.setdetail;

import android.text.TextUtils;

import com.gardevo.activity.activity_chat_set_detail.ActivityFriendSet;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.friend.FriendInfo;
import app.friend.FriendResult;
import app.group.GroupMember;
import app.db.model.UserInfo2;
import app.util.KeepGroupStore;
import app.util.UserCache;
import app.util.ParamUtil;

public class LoadFriendSetCallback implements HttpTask.ResponseCallback {
    public final ActivityFriendSet activity;

    public LoadFriendSetCallback(ActivityFriendSet activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse rsp) {
        // The reply is stored on the activity before the code check, so chatSetting holds even a
        // failed reply.
        activity.chatSetting = (FriendResult) rsp;
        if (activity.chatSetting.code == 0) {
            FriendInfo info;
            activity.memberItems.clear();
            // count is parsed from the friend's userId, which must be a decimal integer string, or
            // parseInt throws NumberFormatException.
            activity.friendInfo.count = Integer.parseInt(activity.chatSetting.friendInfo.userId);
            GroupMember member = new GroupMember();
            // A non-empty friendUserName wins. Otherwise userName fills both the member nickname
            // and friendInfo.name.
            if (!TextUtils.isEmpty(activity.chatSetting.friendInfo.friendUserName)) {
                member.nickName = activity.chatSetting.friendInfo.friendUserName;
                activity.friendInfo.name = member.nickName;
            } else {
                activity.friendInfo.name = activity.chatSetting.friendInfo.userName;
                member.nickName = activity.chatSetting.friendInfo.userName;
            }

            info = activity.chatSetting.friendInfo;
            member.userId = info.userId;
            member.userPhoto = info.userPhotoUrl;
            UserCache userCache = UserCache.getInstance();
            String userId = member.userId;
            UserInfo2 userInfo = new UserInfo2();
            userInfo.userName = member.nickName;
            userInfo.userId = member.userId;
            userInfo.userIcon = member.userPhoto;
            userCache.saveUserInfo(userId, userInfo);
            activity.friendInfo.pinyin = activity.chatSetting.friendInfo.userPhotoUrl;
            // Only the exact string "1" checks topCheck, and any other value unchecks it.
            if (activity.chatSetting.friendInfo.topFlag.equals("1")) {
                activity.topCheck.setChecked(true);
            } else {
                activity.topCheck.setChecked(false);
            }

            // check whether this friend is in the kept list
            KeepGroupStore keepGroupStore = KeepGroupStore.getInstance();
            String id = ParamUtil.concat(new StringBuilder(), activity.friendId, "");
            boolean isKeep = false;
            int b = 0;
            // This is a linear scan using String.equals against the id string, and it stops at the
            // first match.
            while (b < keepGroupStore.keepFriends.size()) {
                if (keepGroupStore.keepFriends.get(b).equals(id)) {
                    isKeep = true;
                    break;
                }
                b++;
            }

            if (isKeep) {
                activity.voiceCheck.setChecked(true);
            } else {
                activity.voiceCheck.setChecked(false);
            }

            // The adapter is notified once, after the single member is added to the list that was
            // cleared above.
            activity.memberItems.add(member);
            activity.memberAdapter.notifyDataSetChanged();
        }
    }
}
