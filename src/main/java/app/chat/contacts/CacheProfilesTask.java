/*
 * Runs on a background executor after group members load. It copies each member's id, display name
 * and image from group.friends into the shared UserCache, writing only members whose id is not yet
 * a key, so existing entries are kept.
 */
package app.chat.contacts;

import android.text.TextUtils;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.activity.org_list_detail.ActivityOrgGroup;
import app.db.model.UserInfo2;
import app.util.UserCache;

public class CacheProfilesTask implements Runnable {
    public final ActivityOrgGroup group;

    public CacheProfilesTask(ActivityOrgGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        for (int i = 0; i < group.friends.size(); i++) {
            FriendProfile friend = group.friends.get(i);
            UserCache cache = UserCache.getInstance();
            // The cache is keyed by the numeric uid as a string; for example, uid 42 gives the key
            // "42".
            if (!cache.userInfoMap.containsKey(friend.uid + "")) {
                String userId = friend.uid + "";
                // The nickname wins over the name; an empty or null nick falls back to name.
                String userName = !TextUtils.isEmpty(friend.nick) ? friend.nick : friend.name;
                String userIcon = friend.image;
                UserCache target = UserCache.getInstance();
                String key = friend.uid + "";
                UserInfo2 info = new UserInfo2();
                info.userName = userName;
                info.userId = userId;
                info.userIcon = userIcon;
                target.saveUserInfo(key, info);
            }
        }
    }
}
