/*
 * Builds ContactSortKey rows from a successful team apply-list response in the same way as the
 * friend callback, then sorts the activity's whole list and redraws it through the activity's
 * adapter. Status "1" maps to sortIndex 101 and any other status to 100. Unlike the friend
 * version, position is not set for status "1". The order is append, sort, set the empty layout,
 * then notify.
 */
package app.friend.apply;

import com.gardevo.activity.apply_list.ActivityTeamApply;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.validate.ApplyListResponse;
import app.validate.ValidateRecord;
import contact.sort.ContactIndexComparator;

import java.util.Collections;

public class TeamApplyCallback implements HttpTask.ResponseCallback {
    public final ActivityTeamApply activity;

    public TeamApplyCallback(ActivityTeamApply activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        ApplyListResponse rsp = (ApplyListResponse) response;
        if (rsp.code == 0) {
            for (int i = 0; i < rsp.records.size(); i++) {
                ValidateRecord record = rsp.records.get(i);
                ContactSortKey contact = new ContactSortKey(record.reqUserName);
                contact.phone = record.infoId;
                // A non-numeric toCode throws NumberFormatException, leaving the rows added so far
                // in the list without sorting or notifying.
                contact.count = Integer.parseInt(record.toCode);
                contact.remark = record.content;
                contact.pinyin = record.userPhoto;
                if (record.status.equals("0")) {
                    contact.sortIndex = 100;
                } else if (record.status.equals("1")) {
                    contact.sortIndex = 101;
                } else {
                    contact.sortIndex = 100;
                }
                activity.friendList.add(contact);
            }
            // The sort covers the entries already in the list as well as the new ones, so repeated
            // calls keep the whole list ordered.
            Collections.sort(activity.friendList, new ContactIndexComparator());
            if (activity.friendList.size() == 0) {
                activity.showEmptyLayout(3);
            } else {
                activity.hitEmptyLayout();
            }
            // Notifying after the sort makes the views match the sorted order.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
