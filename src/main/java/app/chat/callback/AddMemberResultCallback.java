/*
 * Handles the reply to an upload started from AddMemberActivity. On success it keeps the returned
 * path in hintText and chains a group update that carries the raw reply as the group photo and
 * extraText as the group id. On failure it closes the progress dialog and ends the activity.
 */
package app.chat.callback;

import com.gardevo.activity.AddMemberActivity;

import api.base.BaseResponse;
import api.base.HttpTask;
import e.i.f.f0.file.FileInfoParser;
import app.spi.groupcreate.GroupCreateRequest;
import app.groupCreate.GroupCreateResponse;

public class AddMemberResultCallback implements HttpTask.ResponseCallback {
    private final AddMemberActivity activity;

    public AddMemberResultCallback(AddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        FileInfoParser response = (FileInfoParser) baseResponse;
        // Code 0 is the only success value; any other code skips the follow-up request entirely.
        if (response.code == 0) {
            activity.hintText = response.path;
            String rawResponse = response.rawResponse;
            GroupCreateRequest request = new GroupCreateRequest();
            request.groupPhoto = rawResponse;
            request.groupId = activity.extraText;
            // This path leaves the progress dialog open, and the reply to the chained request goes
            // to GroupCreateCallback with the same activity.
            request.send(new GroupCreateResponse(), new GroupCreateCallback(activity));
        } else {
            activity.closeProgressDialog();
            activity.finish();
        }
    }

}
