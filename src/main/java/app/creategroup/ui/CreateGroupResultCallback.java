/*
 * Final step of group creation. It closes the progress dialog. On code 0 it opens the chat for the
 * new group id (passing 2 to ActivityChatNew.launch) and finishes the create screen. Otherwise it
 * shows the server message and leaves the screen open.
 */
package app.creategroup.ui;

import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.create_group.ActivityCreateGroup;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.groupCreate.GroupCreateResponse;

public class CreateGroupResultCallback implements HttpTask.ResponseCallback {

    public final ActivityCreateGroup activity;

    public CreateGroupResultCallback(ActivityCreateGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse res) {
        activity.closeProgressDialog();
        GroupCreateResponse response = (GroupCreateResponse) res;
        if (response.code == 0) {
            ActivityChatNew.launch(activity, response.groupId, 2);
            activity.finish();
        } else {
            activity.showToast(response.message);
        }
    }
}
