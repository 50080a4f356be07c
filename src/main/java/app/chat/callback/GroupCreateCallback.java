/*
 * Ends group creation by building a UserInfo2 from values earlier steps stored on the screen:
 * extraText holds the group id, hintText the icon and groupName the name. The response argument is
 * never read, so these steps run whatever the server returned.
 */
package app.chat.callback;

import com.gardevo.activity.AddMemberActivity;

import api.base.BaseResponse;
import api.base.HttpTask;

import app.db.model.UserInfo2;
import app.model.UserInfoHolder;
import app.util.UserCache;

import org.greenrobot.eventbus.EventBus;

/**
 * Finishes group creation. It caches the new group as a user entry, hands it to EventBus, then closes
 * the screen.
 */
public class GroupCreateCallback implements HttpTask.ResponseCallback {

    public final AddMemberActivity addMemberActivity;

    public GroupCreateCallback( AddMemberActivity activity ) {
        addMemberActivity = activity;
    }

    @Override
    public void onResult( BaseResponse response ) {
        // The dialog is closed before the screen finishes, so it is never left attached to a
        // finished activity.
        addMemberActivity.closeProgressDialog();
        UserInfo2 info = new UserInfo2();
        info.userId = addMemberActivity.extraText;
        info.userIcon = addMemberActivity.hintText;
        info.userName = addMemberActivity.groupName;
        // The cache is keyed by the group id text, so later lookups by that id find this name and
        // icon.
        UserCache.getInstance().saveUserInfo( info.userId + "", info );
        EventBus.getDefault().post( new UserInfoHolder( info, 1 ) );
        addMemberActivity.finish();
    }
}
