/*
 * Receives the friend-existence check for the user on the detail screen and stores the answer in
 * detail.isFriend. It switches the screen between friend mode (remark row shown, add button
 * hidden, plain chat label) and stranger mode (remark row hidden, temporary-chat label, add button
 * shown).
 */
package app.chat.contacts;

import android.view.View;

import api.base.BaseResponse;
import api.base.HttpTask;
import com.gardevo.R;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;
import friend.check.FriendExistsResponse;

public class FriendStatusCallback implements HttpTask.ResponseCallback {
    public final ActivityOrgDetail detail;

    public FriendStatusCallback(ActivityOrgDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResult(BaseResponse result) {
        FriendExistsResponse res = (FriendExistsResponse) result;
        if (result.code == 0) {
            detail.isFriend = res.exists;
            if (detail.isFriend) {
                detail.setRemarkNameView.setVisibility(View.VISIBLE);
                detail.addUserLayout.setVisibility(View.GONE);
                detail.tempChatView.setText(detail.getString(R.string.chat));
            } else {
                detail.setRemarkNameView.setVisibility(View.GONE);
                detail.tempChatView.setText(detail.getString(R.string.linshichat));
                detail.addUserLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // On an error code the flag is still taken from the response, but the views are left
            // as they were.
            detail.isFriend = res.exists;
        }
    }
}
