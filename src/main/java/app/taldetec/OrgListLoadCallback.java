/*
 * Second step in loading an organization screen. It turns the organization-members response into
 * contact rows in selectedList, then appends them to members sorted by name, with a letter header
 * before each new lowercased first pinyin letter. members is not cleared here, so the
 * sub-organization rows added by OrgLoadCallback stay ahead of the people. On a non-zero code
 * selectedList keeps its current entries, and these are still sorted and appended.
 */
package app.taldetec;

import android.text.TextUtils;

import com.gardevo.activity.add_chose.ActivityTaldeTecOrg;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.businesscard.ContactSortKey;
import app.friend.FriendInfo;
import app.org.OrgResult;
import app.util.PinyinUtil;

import java.util.Collections;

public class OrgListLoadCallback implements ResponseCallback {
    private final ActivityTaldeTecOrg orgActivity;

    public OrgListLoadCallback(ActivityTaldeTecOrg orgActivity) {
        this.orgActivity = orgActivity;
    }

    @Override
    public void onResult(BaseResponse resp) {
        if (resp.code == 0){
            OrgResult orgResult = (OrgResult) resp;
            orgActivity.selectedList.clear();
            for (int i = 0; i < orgResult.orgs.size(); i++) {
                FriendInfo orgInfo = orgResult.orgs.get(i);
                ContactSortKey key = new ContactSortKey(orgInfo.userName);
                key.pinyin = orgInfo.userPhotoUrl;
                key.address = orgInfo.rawUserPhoto;
                key.email = orgInfo.orgName;
                // userId must parse as an int. Otherwise NumberFormatException escapes, because
                // this loop has no try block.
                key.count = Integer.parseInt(orgInfo.userId);
                key.sortIndex = 3;
                key.remark = orgInfo.orgCode;

                orgActivity.selectedList.add(key);
            }
        }
        Collections.sort(orgActivity.selectedList, new NameComparator());
        // A lowercased letter never equals 'A', so the first person row always gets a header. For
        // example, a name whose pinyin starts with 'L' (76) becomes 'l' (108) and opens group l.
        char targetChar = 'A';
        for (int i = 0; i < orgActivity.selectedList.size(); i++) {
            // An exception in one row is printed and only that row is skipped.
            try {
                ContactSortKey myData = orgActivity.selectedList.get(i);

                String targetName = myData.name;
                if (TextUtils.isEmpty(myData.name)) {
                    targetName = "z";
                }
                int pinyinName = PinyinUtil.toPinyin(targetName).charAt(0);

                if (pinyinName >= 'A' && pinyinName <= 'Z') {
                    pinyinName += 32;
                }

                //首字母变化时插入分组标题
                if (pinyinName != targetChar) {

                    targetChar = (char) pinyinName;
                    ContactSortKey cat = new ContactSortKey(targetChar + "");
                    cat.sortIndex = 1;
                    orgActivity.members.add(cat);
                }
                // Only the last sorted row gets selected = true.
                if (i == orgActivity.selectedList.size()-1){
                    myData.selected = true;
                }else{
                    myData.selected = false;
                }
                orgActivity.members.add(myData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Notified on both success and failure.
        orgActivity.adapter.notifyDataSetChanged();
    }
}
