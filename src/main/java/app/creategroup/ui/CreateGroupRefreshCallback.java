/*
 * Handles an organisation-list response for the create-group screen. On code 0 it appends a title
 * row and one organisation row per item to the members list. Whatever the code, it then calls
 * ActivityCreateGroup.createGroup, so that step runs after every response.
 */
package app.creategroup.ui;

import com.gardevo.activity.create_group.ActivityCreateGroup;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.orgTree.OrgNode;
import e.i.f.f0.org.OrgListParser;

public class CreateGroupRefreshCallback implements HttpTask.ResponseCallback {

    public final ActivityCreateGroup activity;

    public CreateGroupRefreshCallback(ActivityCreateGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse orgsResult) {
        OrgListParser res = (OrgListParser) orgsResult;
        if (res.code == 0) {
            if (res.items.size() > 0) {
                ContactSortKey header = new ContactSortKey("");
                header.sortIndex = 2;
                activity.members.add(header);
            }

            for (int i = 0; i < res.items.size(); i++) {
                OrgNode org = res.items.get(i);
                ContactSortKey sk = new ContactSortKey(org.orgName);
                sk.pinyin = org.orgIcon; //头像地址
                sk.phone = org.orgCode; //机构编码
                // Value 12 makes the adapter bind this entry with AvatarViewHolder. That holder
                // loads the icon from pinyin, and a click opens the organisation's users using the
                // code stored in phone.
                sk.sortIndex = 12;
                activity.members.add(sk);
            }
        }
        ActivityCreateGroup.createGroup(activity);
    }
}
