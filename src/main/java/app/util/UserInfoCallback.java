/*
 * Response callback for a group-detail request. On code 0 it copies groupId, groupPhoto and
 * groupName into a UserInfo2, saves it through the cache's saveTeamInfo keyed by the id as a
 * string, and posts it on EventBus as a UserInfoHolder of type 1. Other codes are ignored.
 */
package app.util;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.db.model.UserInfo2;
import app.model.UserInfoHolder;
import e.i.f.f0.detail.DetailParser;
import org.greenrobot.eventbus.EventBus;

public class UserInfoCallback implements HttpTask.ResponseCallback {
    public final UserCache cache;

    public UserInfoCallback(UserCache cache) {
        this.cache = cache;
    }

    @Override
    public void onResult(BaseResponse response) {
        DetailParser parser = (DetailParser) response;
        if (parser.code == 0) {
            UserInfo2 info = new UserInfo2();
            info.userId = parser.info.groupId;
            info.userIcon = parser.info.groupPhoto;
            info.userName = parser.info.groupName;
            this.cache.saveTeamInfo(info.userId + "", info);
            EventBus.getDefault().post(new UserInfoHolder(info, 1));
        }
    }
}
