/*
 * Fills a group detail screen's member list from an org member response. Each member becomes a row
 * with sort index 13, and the adapter is refreshed once all rows are added; on an error code
 * nothing changes.
 */
package app.chat.contacts;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.friend.FriendInfo;
import app.org.OrgResult;
import com.gardevo.activity.org_list_detail.ActivityOrgGroupDetail;

public class GroupMemberListCallback implements HttpTask.ResponseCallback{
    public final ActivityOrgGroupDetail detail;
    public GroupMemberListCallback(ActivityOrgGroupDetail detail){
        this.detail = detail;
    }

    @Override
    public void onResult(BaseResponse result) {
        if (result.code == 0) {
            OrgResult res = (OrgResult) result;

            for (int i = 0; i < res.orgs.size(); i++) {
                FriendInfo info = res.orgs.get(i);

                ContactSortKey contact = new ContactSortKey(info.userName);

                // pinyin is reused for the photo URL, and count holds the numeric user id.
                contact.pinyin = info.userPhotoUrl;
                // userId must parse as an int, or NumberFormatException leaves the loop before
                // notifyDataSetChanged runs.
                contact.count = Integer.parseInt(info.userId);

                contact.sortIndex = 13;
                contact.remark = info.orgCode;

                // Only the last member row is flagged selected.
                if (i == res.orgs.size() - 1) {
                    contact.selected = true;
                }

                detail.members.add(contact);
            }
            detail.adapter.notifyDataSetChanged();
        }

    }
}
