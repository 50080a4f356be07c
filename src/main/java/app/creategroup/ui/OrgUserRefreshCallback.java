/*
 * Handles an organisation-list response for the organisation-user screen. On code 0 it appends a
 * title row and one sortIndex 12 row per organisation, with the icon in pinyin and the code in
 * phone. ActivityCreateGroupOrgUser.createGroup is then called after every response, whether it
 * succeeded or not.
 */
package app.creategroup.ui;

import com.gardevo.activity.create_group.ActivityCreateGroupOrgUser;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.orgTree.OrgNode;
import e.i.f.f0.org.OrgListParser;

public class OrgUserRefreshCallback implements HttpTask.ResponseCallback {

    public final ActivityCreateGroupOrgUser activity;

    public OrgUserRefreshCallback(ActivityCreateGroupOrgUser activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse orgsResult) {
        OrgListParser res = (OrgListParser) orgsResult;
        if (res.code == 0) {
            // The title row is added only when at least one organisation follows, so an empty
            // result adds no rows.
            if (res.items.size() > 0) {
                ContactSortKey sk2 = new ContactSortKey("");
                sk2.sortIndex = 2;
                activity.members.add(sk2);
            }

            for (int i = 0; i < res.items.size(); i++) {
                OrgNode org = res.items.get(i);
                ContactSortKey sk = new ContactSortKey(org.orgName);
                sk.pinyin = org.orgIcon; //头像地址
                sk.phone = org.orgCode; //机构编码
                sk.sortIndex = 12;
                activity.members.add(sk);
            }
        }
        ActivityCreateGroupOrgUser.createGroup(activity);
    }
}
