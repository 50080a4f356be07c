/*
 * Fills the group-detail screen from an organization-members response. Each member becomes a
 * contact row appended to selectedList. The display list is then rebuilt from selectedList sorted
 * by name, with a letter header before each new lowercased first pinyin letter. On a non-zero
 * response code nothing changes and the adapter is not notified.
 */
package app.taldetec;

import android.text.TextUtils;

import com.gardevo.activity.add_chose.ActivityAddOrgGroupDetail;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.businesscard.ContactSortKey;
import app.friend.FriendInfo;
import app.org.OrgResult;
import app.util.PinyinUtil;

import java.util.Collections;

public class GroupDetailLoadCallback implements ResponseCallback {
    private final ActivityAddOrgGroupDetail groupDetailActivity;

    public GroupDetailLoadCallback(ActivityAddOrgGroupDetail groupDetailActivity) {
        this.groupDetailActivity = groupDetailActivity;
    }

    @Override
    public void onResult(BaseResponse response) {
        if (response.code == 0){
            OrgResult orgResult = (OrgResult) response;
            for (int i = 0; i < orgResult.orgs.size(); i++) {
                FriendInfo orgInfo = orgResult.orgs.get(i);
                ContactSortKey key = new ContactSortKey(orgInfo.userName);
                key.pinyin = orgInfo.userPhotoUrl;
                // userId must be a decimal integer string. Otherwise parseInt throws
                // NumberFormatException, which nothing here catches.
                key.count = Integer.parseInt(orgInfo.userId);
                key.sortIndex = 3;
                key.address = orgInfo.rawUserPhoto;
                key.email = orgInfo.orgName;
                key.remark = orgInfo.orgCode;

                // selectedList is not cleared first, so any rows already in it stay and are sorted
                // together with the new ones.
                groupDetailActivity.selectedList.add(key);
            }

            //显示列表
            groupDetailActivity.members.clear();
            // Only members is cleared before the rebuild.
            Collections.sort(groupDetailActivity.selectedList, new NameComparator());
            // A header is added whenever a row's letter differs from the previous row's letter.
            // The first row always gets one, because a lowercased letter never equals 'A'.
            char targetChar = 'A';
            for (int i = 0; i < groupDetailActivity.selectedList.size(); i++) {
                // An exception in one row is printed and only that row is skipped; the loop
                // continues.
                try {
                    ContactSortKey myData = groupDetailActivity.selectedList.get(i);

                    String targetName = myData.name;
                    if (TextUtils.isEmpty(myData.name)) {
                        targetName = "z";
                    }
                    int pinyinName = PinyinUtil.toPinyin(targetName).charAt(0);

                    if (pinyinName >= 'A' && pinyinName <= 'Z') {
                        // For example, 'M' (77) becomes 'm' (109).
                        pinyinName += 32;
                    }

                    //首字母变化时插入分组标题
                    if (pinyinName != targetChar) {

                        targetChar = (char) pinyinName;
                        ContactSortKey cat = new ContactSortKey(targetChar + "");
                        cat.sortIndex = 1;
                        groupDetailActivity.members.add(cat);
                    }

                    // Only the last sorted row is flagged selected.
                    if (i == groupDetailActivity.selectedList.size()-1){
                        myData.selected = true;
                    }else{
                        myData.selected = false;
                    }

                    groupDetailActivity.members.add(myData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            groupDetailActivity.adapter.notifyDataSetChanged();
        }
    }
}
