/*
 * Turns the friend-member response into the fragment's friends list and the flat friendItems list
 * that the adapter shows. On each result it empties friends, stops the refresh spinner, and copies
 * members into FriendProfile objects, caching UserInfo2 copies. If the fragment is still attached,
 * it then rebuilds friendItems in a fixed order: new-friend entry, group-verification entry,
 * groups, org groups under "☆", then friends sorted and split by first letter. groups and
 * orgGroups are read as the fragment already holds them. On an error response the entries and
 * groups are still rebuilt, with an empty friend section.
 */
package app.friends.list;

import android.text.TextUtils;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.R;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ContactSortKey;
import app.db.model.UserInfo2;
import app.spi.groupmembers.GroupMember;
import app.spi.groupmembers.GroupMembersResponse;
import app.util.PinyinUtil;
import app.util.UserCache;
import contact.sort.ContactNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import app.util.ParamUtil;

/**
 * 好友列表加载回调
 * 处理好友列表返回结果并重建列表项
 */
public class FriendsLoadCallback implements HttpTask.ResponseCallback {
    public final FriendListFragment fragment;

    public FriendsLoadCallback(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(BaseResponse response) {
        // 清空好友列表
        fragment.friends.clear();

        // 停止下拉刷新动画
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }

        // 处理成功响应
        if (response.code == 0) {
            // Only a response with code 0 is cast, and it must be a GroupMembersResponse.
            GroupMembersResponse resp = (GroupMembersResponse) response;

            ArrayList<UserInfo2> userInfo2s = new ArrayList<>();
            for (int i = 0; i < resp.members.size(); i++) {
                GroupMember member = resp.members.get(i);
                FriendProfile profile = new FriendProfile();
                profile.uid = member.frientUserId;
                profile.image = member.photoUrl;

                UserInfo2 info2 = new UserInfo2();
                // Turns the numeric friend id into the string key the user cache uses.
                info2.userId = ParamUtil.concat(new StringBuilder(), member.frientUserId, "");
                // nickName wins when set, otherwise frientUserName. The same value goes to the
                // profile and to the cached userName.
                if (!TextUtils.isEmpty(member.nickName)) {
                    profile.nick = info2.userName = member.nickName;
                } else {
                    profile.nick = info2.userName = member.frientUserName;
                }
                info2.userIcon = member.photoUrl;
                userInfo2s.add(info2);
                fragment.friends.add(profile);
            }

            // Nothing is written to the cache when the response has no members.
            if (userInfo2s.size() > 0) {
                UserCache.getInstance().saveUserInfos(userInfo2s);
            }
        } else {
            fragment.showToast(response.message);
        }

        // Checked before getString, which needs the fragment attached. friends is already updated
        // even when this returns.
        if (!fragment.isAdded()) return;
        fragment.friendItems.clear();

        // 添加"新的朋友"入口
        ContactSortKey newFriendEntry = new ContactSortKey(fragment.getString(R.string.newFriend));
        newFriendEntry.sortIndex = 8;
        fragment.friendItems.add(newFriendEntry);

        // 添加"群验证"入口
        ContactSortKey groupApplyEntry = new ContactSortKey(fragment.getString(R.string.groupverification));
        groupApplyEntry.sortIndex = 12;
        fragment.friendItems.add(groupApplyEntry);

        // 添加群组项
        for (int i = 0; i < fragment.groups.size(); i++) {
            ContactSortKey groupEntry = new ContactSortKey(fragment.groups.get(i).nick);
            groupEntry.pinyin = fragment.groups.get(i).image;
            groupEntry.count = fragment.groups.get(i).uid;
            groupEntry.remark = fragment.groups.get(i).extend;
            groupEntry.sortIndex = 9;
            // Only the last group is selected, so the adapter hides the divider under that row
            // alone.
            if (i == fragment.groups.size() - 1)
                groupEntry.selected = true;
            else
                groupEntry.selected = false;
            fragment.friendItems.add(groupEntry);
        }

        // 添加 orgGroups 列表项（带"☆"标题）
        if (fragment.orgGroups.size() > 0) {
            // The header is added only when org groups exist, so an empty org list leaves no stray
            // "☆" row.
            ContactSortKey sortStar = new ContactSortKey("☆");
            sortStar.sortIndex = 2;
            fragment.friendItems.add(sortStar);
        }
        for (int i = 0; i < fragment.orgGroups.size(); i++) {
            ContactSortKey orgGroupEntry = new ContactSortKey(fragment.orgGroups.get(i).nick);
            orgGroupEntry.pinyin = fragment.orgGroups.get(i).image;
            orgGroupEntry.count = fragment.orgGroups.get(i).uid;
            orgGroupEntry.remark = fragment.orgGroups.get(i).extend;
            orgGroupEntry.sortIndex = 10;
            if (i == fragment.orgGroups.size() - 1)
                orgGroupEntry.selected = true;
            else
                orgGroupEntry.selected = false;
            fragment.friendItems.add(orgGroupEntry);
        }

        // 排序好友
        Collections.sort(fragment.friends, new ContactNameComparator(false));
        // Starts at 'A' (65), but ch is always lowercased before comparing, so the first friend
        // always adds a header. Example: "bob" gives 98, which is not 65, so a "b" header is
        // added.
        char letter = 'A';
        for (int i = 0; i < fragment.friends.size(); i++) {
            try {
                FriendProfile profile = fragment.friends.get(i);

                String name = profile.nick;
                // Falls back from nick to alias to name and finally "z", so getPinyin never
                // receives an empty name.
                if (TextUtils.isEmpty(name)) {
                    name = profile.alias;
                }
                if (TextUtils.isEmpty(name)) {
                    name = profile.name;
                }
                if (TextUtils.isEmpty(name)) {
                    name = "z";
                }

                String letters = PinyinUtil.getPinyin(name);
                // An empty pinyin makes charAt throw. The catch below then skips this friend, and
                // no row is added for it.
                int ch = (int) letters.charAt(0);
                // 大写转小写
                if (ch >= 65 && ch <= 90) ch += 32;

                // 如果首字母变化，添加分组标题
                if (ch != letter) {
                    letter = (char) ch;
                    ContactSortKey letterHeader = new ContactSortKey("" + letter);
                    letterHeader.sortIndex = 2;
                    fragment.friendItems.add(letterHeader);
                }

                // The row shows profile.nick, not the fallback name, so the fallback only affects
                // grouping.
                ContactSortKey sortKey = new ContactSortKey(profile.nick);
                sortKey.count = profile.uid;
                // pinyin carries the photo URL, and the type 0 bind turns it into a thumbnail URL.
                sortKey.pinyin = profile.image;
                sortKey.sortIndex = 0;
                sortKey.remark = "";
                if (i == fragment.friends.size() - 1)
                    sortKey.selected = true;
                else
                    sortKey.selected = false;
                fragment.friendItems.add(sortKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // One full refresh follows the rebuild, since rows may be added, removed or reordered.
        fragment.adapter.notifyDataSetChanged();
    }
}
