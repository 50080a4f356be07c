/*
 * First step in loading an organization screen. It appends a row to members for each
 * sub-organization in the list response. It then requests the people of the organization named by
 * the activity's groupCode and passes the result to OrgListLoadCallback. The second request is
 * sent even when the first failed, after a toast with the server message.
 */
package app.taldetec;

import com.gardevo.activity.add_chose.ActivityTaldeTecOrg;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import e.i.f.f0.org.OrgListParser;
import app.orgTree.OrgNode;
import app.businesscard.ContactSortKey;
import app.org.OrgRequest;
import app.org.OrgResult;

public class OrgLoadCallback implements ResponseCallback {
    private final ActivityTaldeTecOrg orgActivity;

    public OrgLoadCallback(ActivityTaldeTecOrg orgActivity) {
        this.orgActivity = orgActivity;
    }

    @Override
    public void onResult(BaseResponse resp) {
        OrgListParser orgListParser = (OrgListParser) resp;
        if (orgListParser.code == 0) {
            for (int i = 0; i < orgListParser.items.size(); i++) {
                OrgNode item = orgListParser.items.get(i);
                ContactSortKey key = new ContactSortKey(item.orgName);
                // Here pinyin carries orderNum and remark carries the organization code; sortIndex
                // 2 marks an organization row.
                key.pinyin = item.orderNum;
                key.remark = item.orgCode;
                key.sortIndex = 2;
                orgActivity.members.add(key);
            }
        }else{
            orgActivity.showToast(orgListParser.message);
        }

        //获取子部门人员
        OrgRequest orgRequest = new OrgRequest();
        // groupCode must already be set on the activity, because it chooses which organization's
        // people are requested.
        orgRequest.orgCode = orgActivity.groupCode;
        orgRequest.send(new OrgResult(), new OrgListLoadCallback(orgActivity));
    }
}
