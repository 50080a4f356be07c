/*
 * Runs after the group photo upload. It stores the upload's raw response as the group photo value,
 * then sends the group-creation request, whose reply goes to CreateGroupResultCallback.
 */
package app.creategroup.ui;

import com.gardevo.activity.create_group.ActivityCreateGroup;

import api.base.BaseResponse;
import api.base.HttpTask;
import e.i.f.f0.file.FileInfoParser;
import app.groupCreate.GroupCreateResponse;

public class CreateGroupSubmitCallback implements HttpTask.ResponseCallback {

    public final ActivityCreateGroup activity;

    public CreateGroupSubmitCallback(ActivityCreateGroup activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(BaseResponse httpResult) {
        FileInfoParser up = (FileInfoParser) httpResult;
        activity.groupInfo.groupPhoto = up.rawResponse;
        activity.groupInfo.send(new GroupCreateResponse(), new CreateGroupResultCallback(activity));
    }
}
