/*
 * Turns a group-members response into rows of the create-group list. The progress dialog is closed
 * first. On code 0 it appends a title row and then one row per member to the screen's members
 * list, and refreshes the adapter. On any other code it shows the server message.
 */
package app.creategroup.ui;

import android.text.TextUtils;

import com.gardevo.activity.create_group.ActivityCreateGroup;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.spi.groupmembers.GroupMember;
import app.spi.groupmembers.GroupMembersResponse;

public class CreateGroupMemberListCallback implements HttpTask.ResponseCallback {

    public final ActivityCreateGroup activity;

    public CreateGroupMemberListCallback(ActivityCreateGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse result) {
        activity.closeProgressDialog();
        if (result.code == 0) {
            GroupMembersResponse res = (GroupMembersResponse) result;
            if (res.members.size() > 0) {
                // sortIndex 2 makes the adapter bind this entry as a title row, and its empty name
                // hides the title text.
                ContactSortKey header = new ContactSortKey("");
                header.sortIndex = 2;
                activity.members.add(header);
            }

            for (int i = 0; i < res.members.size(); i++) {
                GroupMember member = res.members.get(i);
                ContactSortKey sk = new ContactSortKey(member.nickName);
                // When nickName is empty or null, frientUserName is shown instead. The photo URL
                // goes into pinyin and the user id into count; the adapter reads these for the
                // avatar and for selection.
                if(TextUtils.isEmpty(member.nickName)) {
                    sk.name = member.frientUserName;
                }
                sk.pinyin = member.photoUrl;
                sk.count = member.frientUserId;
                activity.members.add(sk);
            }
            activity.memberAdapter.notifyDataSetChanged();
        } else {
            activity.showToast(result.message);
        }
    }
}
