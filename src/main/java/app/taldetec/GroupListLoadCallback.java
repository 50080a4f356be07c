/*
 * First step in loading the team-invite list. It converts the organization-list response into
 * organization rows stored in otherList, then requests the group members. FriendListLoadCallback
 * later places these rows ahead of the members. The member request is sent whether or not the
 * organization response succeeded.
 */
package app.taldetec;

import com.gardevo.activity.add_chose.ActivityTaldeTec;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import e.i.f.f0.org.OrgListParser;
import app.orgTree.OrgNode;
import app.businesscard.ContactSortKey;
import app.spi.groupmembers.GroupMembersRequest;
import app.spi.groupmembers.GroupMembersResponse;

public class GroupListLoadCallback implements ResponseCallback {
    private final ActivityTaldeTec taldeTecActivity;

    public GroupListLoadCallback(ActivityTaldeTec taldeTecActivity) {
        this.taldeTecActivity = taldeTecActivity;
    }

    @Override
    public void onResult(BaseResponse resp) {
        // Cleared on every response, so a failed request leaves otherList empty.
        taldeTecActivity.otherList.clear();
        OrgListParser orgListParser = (OrgListParser) resp;
        if (orgListParser.code == 0) {
            for (int i = 0; i < orgListParser.items.size(); i++) {
                OrgNode item = orgListParser.items.get(i);
                ContactSortKey key = new ContactSortKey(item.orgName);
                key.remark = item.orgCode;
                // sortIndex 2 marks an organization row. Only the last of these rows is flagged
                // selected.
                key.sortIndex = 2;
                if (i == orgListParser.items.size()-1){
                    key.selected = true;
                }else{
                    key.selected = false;
                }
                taldeTecActivity.otherList.add(key);
            }
        }

        //获取群成员列表
        new GroupMembersRequest().send(new GroupMembersResponse(), new FriendListLoadCallback(taldeTecActivity));
    }
}
