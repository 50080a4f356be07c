/*
 * Receives the profile of the user on the detail screen and stores it in detail.avatarLoader. It
 * builds the full avatar URL, binds the profile into the info card view, and shows the remark and
 * friend name; an error shows the server message and leaves the stored profile unchanged.
 */
package app.chat.contacts;

import android.view.View;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.orgInfo.OrgInfoResponse;
import com.gardevo.R;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;

public class UserDetailCallback implements HttpTask.ResponseCallback {
    public final ActivityOrgDetail detail;

    public UserDetailCallback(ActivityOrgDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResult(BaseResponse result) {
        OrgInfoResponse temp = (OrgInfoResponse) result;
        if (temp.code == 0) {
            // Several click listeners check avatarLoader for null, so they act only after this has
            // succeeded.
            detail.avatarLoader = temp.groupInfo;
            // The photo path is appended directly to appHost with no separator added, so the path
            // must carry its own leading slash if one is needed.
            detail.avatarUrl = ServerUrls.appHost + detail.avatarLoader.userPhotoUrl;
            View view = detail.findViewById(R.id.layout_my_info_bg);
            CardManager.getInstance().bindCard(detail, view,
                    detail.avatarLoader, false);
            detail.userInfoView.setText(detail.avatarLoader.remark);
            detail.userRemarkView.setText(detail.avatarLoader.friendUserName);
        } else {
            detail.showToast(temp.message);
        }
    }
}
