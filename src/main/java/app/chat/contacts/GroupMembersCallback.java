/*
 * Second step of loading an organisation group screen. Members from the response become
 * FriendProfile objects in group.friends and are sorted by name. They are then appended to
 * group.contacts, with a letter header row inserted wherever the first pinyin letter changes.
 * Afterwards the last row is flagged selected, the profiles are cached on a background executor,
 * and the adapter is refreshed. group.contacts is not cleared here, so these rows follow the
 * sub-organisation rows added by GroupListCallback.
 */
package app.chat.contacts;

import android.text.TextUtils;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.activity.org_list_detail.ActivityOrgGroup;
import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.friend.FriendInfo;
import app.org.OrgResult;
import app.util.PinyinUtil;
import app.util.TaskExecutor;
import contact.sort.ContactNameComparator;

import java.util.Collections;

public class GroupMembersCallback implements HttpTask.ResponseCallback {
    public final ActivityOrgGroup group;

    public GroupMembersCallback(ActivityOrgGroup group) {
        this.group = group;
    }

    @Override
    public void onResult(BaseResponse result) {
        if (result.code == 0) {
            OrgResult res = (OrgResult) result;
            // friends is rebuilt from scratch on each response, while contacts keeps its earlier
            // rows.
            group.friends.clear();
            for (int i = 0; i < res.orgs.size(); i++) {
                FriendInfo info = res.orgs.get(i);
                FriendProfile profile = new FriendProfile();
                profile.uid = Integer.parseInt(info.userId);
                profile.image = info.userPhotoUrl;
                // The friend's remark name, when set, becomes the nick shown in the list, and the
                // real name stays in name.
                if (!TextUtils.isEmpty(info.friendUserName)) {
                    profile.nick = info.friendUserName;
                } else {
                    profile.nick = info.userName;
                }

                profile.name = info.userName;
                profile.extend = info.orgCode;
                group.friends.add(profile);
            }

            Collections.sort(group.friends, new ContactNameComparator(false));
            // Letters are lowered before comparison and lastL starts at 'A', so the first member
            // always gets a header; for example, 'a' differs from 'A'.
            char lastL = 'A';
            for (int i = 0; i < group.friends.size(); i++) {
                try {
                    FriendProfile person = group.friends.get(i);
                    String name = person.nick;
                    // The section name falls back from nick to alias to name, and finally to "z",
                    // so an unnamed member still gets a letter.
                    if (TextUtils.isEmpty(name)) {
                        name = person.alias;
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = person.name;
                    }

                    if (TextUtils.isEmpty(name)) {
                        name = "z";
                    }

                    // Only the first character of the pinyin picks the section. Uppercase is
                    // shifted by 32 to lowercase, so 'Z' (90) becomes 'z' (122). An empty pinyin
                    // string makes charAt throw, and the catch skips that member.
                    int secIdx = PinyinUtil.toPinyin(name).charAt(0);
                    if (secIdx >= 'A' && secIdx <= 'Z') {
                        secIdx += 32;
                    }
                    // 首字母变化时插入分组标题
                    if (secIdx != lastL) {
                        lastL = (char) secIdx;
                        ContactSortKey myContact = new ContactSortKey(lastL + "");
                        // Sort index 2 marks header rows; SideBarListener searches for these to
                        // jump to a letter.
                        myContact.sortIndex = 2;
                        group.contacts.add(myContact);
                    }

                    // The row label uses person.nick directly, not the fallback name computed
                    // above.
                    ContactSortKey contact = new ContactSortKey(person.nick);
                    contact.count = person.uid;
                    contact.pinyin = person.image;
                    contact.sortIndex = 13;
                    contact.remark = person.extend;

                    if (i == group.friends.size() - 1) {
                        contact.selected = true;
                    } else {
                        contact.selected = false;
                    }

                    group.contacts.add(contact);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The final row overall is flagged here again, so a row is selected even when the last
            // member threw before its row was added.
            if (group.contacts.size() > 0) {
                group.contacts.get(group.contacts.size() - 1)
                        .selected = true;
                // CacheProfilesTask reads group.friends on another thread while the same list
                // stays in use here.
                TaskExecutor.getInstance().executor.execute(new CacheProfilesTask(group));
            }
            group.adapter.notifyDataSetChanged();
        }
    }
}
