/*
 * Turns a group list reply into the activity's groups list. On code 0, the list is cleared and
 * each GroupInfo is copied into a UserInfo2 with its id as a string, its name and icon, and the
 * default group image; the adapter is then redrawn. Any other code leaves the list and the adapter
 * as they were.
 */
package app.group.click;

import com.gardevo.R;
import com.gardevo.activity.activity_click_group.ActivityGroupClick;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.db.model.UserInfo2;
import app.spi.groupinfo.GroupInfo;
import app.spi.groupinfo.GroupListResponse;
import app.util.StringHelper;

public class GroupDataCallback implements HttpTask.ResponseCallback {
    public final ActivityGroupClick activity;

    public GroupDataCallback(ActivityGroupClick item){
        activity = item;
    }

    @Override
    public void onResult(BaseResponse result) {
        GroupListResponse response = (GroupListResponse)result;
        if(response.code == 0){

            // Cleared only after a successful reply, so a failed load keeps the previous groups.
            activity.groups.clear();
            for(int i = 0; i < response.groups.size(); i++){
                GroupInfo group = response.groups.get(i);

                UserInfo2 info = new UserInfo2();
                // GroupItemClick parses this string back into an int target id.
                info.userId = StringHelper.build(new StringBuilder(), group.id,"");
                info.userName = group.name;
                info.userIcon = group.icon;
                info.iconRes = R.mipmap.default_advance_group;
                activity.groups.add(info);
            }

            activity.adapter.notifyDataSetChanged();
        }
    }
}
