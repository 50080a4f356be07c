/*
 * Turns a successful apply-list response into ContactSortKey rows appended to the activity's
 * friendList, then refreshes the activity and switches its empty layout. Record fields go into
 * reused contact fields: infoId into phone, the parsed toCode into count, content into remark and
 * userPhoto into pinyin. Status "1" becomes sortIndex 101 with position 1, and any other status
 * becomes 100, which NewFriendAdapter draws as a detail label or as agree/refuse buttons.
 */
package app.friend.apply;

import com.gardevo.activity.apply_list.ActivityFriendApply;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.validate.ApplyListResponse;
import app.validate.ValidateRecord;

public class FriendApplyCallback implements HttpTask.ResponseCallback {
    public final ActivityFriendApply activity;

    public FriendApplyCallback(ActivityFriendApply activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        ApplyListResponse rsp = (ApplyListResponse) response;
        // A non-zero code leaves the list and the layout untouched.
        if (rsp.code == 0) {
            for (int i = 0; i < rsp.records.size(); i++) {
                ValidateRecord record = rsp.records.get(i);
                ContactSortKey contact = new ContactSortKey(record.reqUserName);
                contact.phone = record.infoId;
                // A non-numeric toCode throws NumberFormatException here, which ends the loop with
                // the earlier records already added.
                contact.count = Integer.parseInt(record.toCode);
                contact.remark = record.content;
                contact.pinyin = record.userPhoto;
                if (record.status.equals("0")) {
                    contact.sortIndex = 100;
                } else if (record.status.equals("1")) {
                    contact.sortIndex = 101;
                    contact.position = 1;
                } else {
                    contact.sortIndex = 100;
                }
                // The list is appended to and not cleared, so each call adds to the rows already
                // there.
                activity.friendList.add(contact);
            }
            ActivityFriendApply.refresh(activity);
            // The size is checked after refresh, so the empty layout reflects the records that
            // were just added.
            if (activity.friendList.size() == 0) {
                activity.showEmptyLayout(3);
            } else {
                activity.hitEmptyLayout();
            }

        }
    }
}
