/*
 * Second step in loading the team-invite list. It turns the group-members response into contact
 * rows and caches their user info, then rebuilds the activity's display list. The list starts with
 * the organization rows that GroupListLoadCallback placed in otherList. The members follow, sorted
 * by name, with a letter header wherever the lowercased first pinyin letter changes. The adapter
 * is notified once at the end, even when the request failed.
 */
package app.taldetec;

import android.text.TextUtils;

import com.gardevo.activity.add_chose.ActivityTaldeTec;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.businesscard.ContactSortKey;
import app.db.model.UserInfo2;
import app.spi.groupmembers.GroupMember;
import app.spi.groupmembers.GroupMembersResponse;
import app.util.PinyinUtil;
import app.util.UserCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendListLoadCallback implements ResponseCallback {
    private final ActivityTaldeTec taldeTecActivity;

    public FriendListLoadCallback(ActivityTaldeTec taldeTecActivity) {
        this.taldeTecActivity = taldeTecActivity;
    }

    @Override
    public void onResult(BaseResponse resp) {
        // Cleared on every response, so after a failed request the list holds only the
        // organization rows.
        taldeTecActivity.selectedList.clear();
        if (resp.code == 0){
            GroupMembersResponse membersResponse = (GroupMembersResponse) resp;
            List<UserInfo2> userInfo2s = new ArrayList<UserInfo2>();
            for (int i = 0; i < membersResponse.members.size(); i++) {
                GroupMember member = membersResponse.members.get(i);
                UserInfo2 userInfo2 = new UserInfo2();

                userInfo2.userId = member.frientUserId +"";
                ContactSortKey key;
                // A non-empty nickname takes priority over the account name, both for the row key
                // and for the cached user name.
                if (!TextUtils.isEmpty(member.nickName)){
                    key = new ContactSortKey(member.nickName);
                    userInfo2.userName = member.nickName;
                }else{
                    key =  new ContactSortKey(member.frientUserName);
                    userInfo2.userName = member.frientUserName;
                }


                userInfo2.userIcon = member.photoUrl;
                userInfo2s.add(userInfo2);
                // The key's fields carry member data: pinyin holds the photo URL, count the user
                // id, address the photo, and email the group name. sortIndex 3 marks a member row.
                key.pinyin = member.photoUrl;
                key.count = member.frientUserId;
                key.address = member.photo;
                key.email = member.groupName;
                key.sortIndex = 3;
                taldeTecActivity.selectedList.add(key);
            }

            if (userInfo2s.size() > 0){
                UserCache.getInstance().saveUserInfos(userInfo2s);
            }

        }else{
            taldeTecActivity.showToast(resp.message);
        }


        // Organization rows from otherList go ahead of all member rows. GroupListLoadCallback
        // fills otherList before it sends the request that leads here.
        taldeTecActivity.members.clear();
        taldeTecActivity.members.addAll(taldeTecActivity.otherList);

        Collections.sort(taldeTecActivity.selectedList, new NameComparator());
        // A lowercased letter never equals 'A', so the first member row always gets a header.
        char targetChar = 'A';
        for (int i = 0; i < taldeTecActivity.selectedList.size(); i++) {
            try {
                ContactSortKey myData = taldeTecActivity.selectedList.get(i);

                String targetName = myData.name;
                // Rows with an empty name are grouped under 'z'.
                if (TextUtils.isEmpty(myData.name)) {
                    targetName = "z";
                }

                int pinyinName = PinyinUtil.toPinyin(targetName).charAt(0);

                // Adding 32 turns an ASCII capital into lowercase, so 'B' (66) becomes 'b' (98).
                // Other characters are kept as they are.
                if (pinyinName >= 'A' && pinyinName <= 'Z') {
                    pinyinName += 32;//小写
                }

                //首字母变化时插入分组标题
                if (pinyinName != targetChar) {

                    // A header row has the letter as its name and sortIndex 1.
                    targetChar = (char) pinyinName;
                    ContactSortKey cat = new ContactSortKey(targetChar + "");
                    cat.sortIndex = 1;
                    taldeTecActivity.members.add(cat);
                }
                // Only the last member in sorted order gets selected = true; every earlier one is
                // reset to false.
                if (i == taldeTecActivity.selectedList.size()-1){
                    myData.selected = true;
                }else{
                    myData.selected = false;
                }
                taldeTecActivity.members.add(myData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Notified once, after both lists have been rebuilt.
        taldeTecActivity.adapter.notifyDataSetChanged();
    }
}
