/*
 * Fills the organisation-user screen from a user-list response. The progress dialog is closed
 * first. On code 0 it appends a title row and one member row per user. The adapter is then
 * refreshed whatever the code, and a failed response shows no message.
 */
package app.creategroup.ui;

import android.text.TextUtils;

import com.gardevo.activity.create_group.ActivityCreateGroupOrgUser;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.friend.FriendInfo;
import app.org.OrgResult;

public class OrgUserListCallback implements HttpTask.ResponseCallback {

    public final ActivityCreateGroupOrgUser activity;

    public OrgUserListCallback(ActivityCreateGroupOrgUser activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse result) {
        activity.closeProgressDialog();
        if (result.code == 0) {
            OrgResult res = (OrgResult) result;
            if (res.orgs.size() > 0) {
                ContactSortKey header = new ContactSortKey("");
                header.sortIndex = 2;
                activity.members.add(header);
            }

            for (int i = 0; i < res.orgs.size(); i++) {
                FriendInfo gm = res.orgs.get(i);
                ContactSortKey sk = new ContactSortKey(gm.nickName);
                // When nickName is empty or null, userName is shown instead.
                if(TextUtils.isEmpty(gm.nickName)) {
                    sk.name = gm.userName;
                }
                sk.pinyin = gm.userPhotoUrl;
                // userId arrives as a string and is parsed into the int key used for selection. A
                // value that is not a decimal integer throws NumberFormatException out of
                // onResult.
                sk.count = Integer.parseInt(gm.userId);
                activity.members.add(sk);
            }
        }
        activity.memberAdapter.notifyDataSetChanged();
    }
}
