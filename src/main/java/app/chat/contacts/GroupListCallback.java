/*
 * First step of loading an organisation group screen. Each sub-organisation in the response
 * becomes a row in group.contacts, and then the member request for group.groupCode is sent and
 * handled by GroupMembersCallback.
 */
package app.chat.contacts;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.org.OrgRequest;
import app.org.OrgResult;
import e.i.f.f0.org.OrgListParser;
import app.orgTree.OrgNode;
import com.gardevo.activity.org_list_detail.ActivityOrgGroup;

public class GroupListCallback implements HttpTask.ResponseCallback {
    public final ActivityOrgGroup group;

    public GroupListCallback(ActivityOrgGroup group) {
        this.group = group;
    }

    @Override
    public void onResult(BaseResponse result) {
        OrgListParser temp = (OrgListParser) result;
        if (temp.code == 0) {
            for (int i = 0; i < temp.items.size(); i++) {
                OrgNode info = temp.items.get(i);
                ContactSortKey contact = new ContactSortKey(info.orgName);
                // The pinyin field is reused to hold the icon, and remark holds the org code.
                contact.pinyin = info.orgIcon;
                contact.remark = info.orgCode;
                // Sort index 12 marks sub-organisation rows, as distinct from 2 for letter headers
                // and 13 for member rows.
                contact.sortIndex = 12;
                // Only the last sub-organisation row is flagged selected.
                if (i == temp.items.size() - 1) {
                    contact.selected = true;
                }
                group.contacts.add(contact);
            }
        } else {
            group.showToast(temp.message);
        }

        // Members are requested even when this request failed, so the member list still loads.
        OrgRequest req = new OrgRequest();
        req.orgCode = group.groupCode;
        req.send(new OrgResult(), new GroupMembersCallback(group));
    }
}
