/*
 * Links the app's ItemDbUserInfo records to the shared UserCache. Lookups turn a cached UserInfo2
 * into a new ItemDbUserInfo. Writes go in through toUserInfo2, which replaces null fields with "".
 * initDB seeds both cache maps from the two database tables. On a cache miss, getUserInfo or
 * getGroupInfo returns null and starts a server request. Its listener caches the result and posts
 * it, so callers learn of it only through EventGetInfo. Each further miss for the same id starts
 * another request.
 */
package com.gardevo.utils;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.gardevo.application.PJIMApplication;
import com.gardevo.eventbus.EventGetInfo;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.db_pack.db_user_info.TableTeamInfo;
import com.gardevo.util_ysy.db_pack.db_user_info.TableUserInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoDown;
import com.gardevo.util_ysy.http.query_team_info.PackQueryTeamInfoUp;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendDown;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendUp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.db.DbHelper;
import app.db.model.UserInfo2;
import app.util.UserCache;

/**
 * Names and icons of users and groups by id. They are kept in the app's one cache (UserCache,
 * with its tables user_info and user_team); a user or group fetched from the server is announced
 * with EventGetInfo (type 0 user, 1 group).
 */
public class ToolGetUserInfo {
    private static ToolGetUserInfo info;

    /**
     * Synchronized so that two threads calling it first still share one instance.
     */
    public static synchronized ToolGetUserInfo getInfo() {
        if (info == null) {
            info = new ToolGetUserInfo();
        }
        return info;
    }

    /**
     * Loads the stored users and groups into the cache; entries already cached are kept.
     */
    public void initDB() {
        UserCache cache = UserCache.getInstance();
        List<ItemDbUserInfo> users = new TableUserInfo().findAll(openDb());
        for (int i = 0; i < users.size(); i++) {
            ItemDbUserInfo item = users.get(i);
            // Ids already in the map are skipped, so an entry saved earlier in this run wins over
            // its stored row. Rows with an empty id are dropped.
            if (!TextUtils.isEmpty(item.user_id) && !cache.userInfoMap.containsKey(item.user_id)) {
                cache.userInfoMap.put(item.user_id, toUserInfo2(item));
            }
        }
        // Group rows reuse ItemDbUserInfo, with user_id holding the group id.
        List<ItemDbUserInfo> teams = new TableTeamInfo().findAll(openDb());
        for (int i = 0; i < teams.size(); i++) {
            ItemDbUserInfo item = teams.get(i);
            if (!TextUtils.isEmpty(item.user_id) && !cache.teamMap.containsKey(item.user_id)) {
                cache.teamMap.put(item.user_id, toUserInfo2(item));
            }
        }
    }

    /**
     * The first stored user, or null when none is stored.
     */
    public ItemDbUserInfo getFirstBean() {
        // Reads the whole user table just to take its first row.
        List<ItemDbUserInfo> users = new TableUserInfo().findAll(openDb());
        return users.size() > 0 ? users.get(0) : null;
    }

    public void setUserInfo(String userId, ItemDbUserInfo item) {
        UserCache.getInstance().saveUserInfo(userId, toUserInfo2(item));
    }

    public void setGroupInfo(String groupId, ItemDbUserInfo item) {
        UserCache.getInstance().saveTeamInfo(groupId, toUserInfo2(item));
    }

    /**
     * Converts every item, then saves them all with one saveUserInfos call.
     */
    public void putList(List<ItemDbUserInfo> list) {
        List<UserInfo2> users = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            users.add(toUserInfo2(list.get(i)));
        }
        UserCache.getInstance().saveUserInfos(users);
    }

    /**
     * The cached user, or null.
     */
    public ItemDbUserInfo findOtherUserInfo(String userId) {
        // Map.get gives null for an unknown id, which toItem passes on. A found entry comes back
        // as a new ItemDbUserInfo, so changing it leaves the cache as it was.
        return toItem(UserCache.getInstance().userInfoMap.get(userId));
    }

    /**
     * The cached group, or null.
     */
    public ItemDbUserInfo findTeamInfo(String groupId) {
        return toItem(UserCache.getInstance().teamMap.get(groupId));
    }

    /**
     * The cached user; when there is none, null, and the user is fetched (netUserInfo).
     */
    public ItemDbUserInfo getUserInfo(String userId) {
        ItemDbUserInfo item = findOtherUserInfo(userId);
        // Returns null at once even though a fetch has started; the fetched user reaches callers
        // only through EventGetInfo type 0.
        if (item == null) {
            netUserInfo(userId);
        }
        return item;
    }

    /**
     * The cached group; when there is none, null, and the group is fetched (netGroupInfo).
     */
    public ItemDbUserInfo getGroupInfo(String groupId) {
        ItemDbUserInfo item = findTeamInfo(groupId);
        if (item == null) {
            netGroupInfo(groupId);
        }
        return item;
    }

    /**
     * Fetches the user from the server, caches it and posts EventGetInfo type 0.
     */
    public void netUserInfo(String userId) {
        PackSearchFriendUp up = new PackSearchFriendUp();
        try {
            // The request needs a numeric id. An id such as "abc" is printed and no request is
            // made, so no event follows either.
            up.frientUserId = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        up.searchType = 1;
        up.start(new PackSearchFriendDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                PackSearchFriendDown friendDown = (PackSearchFriendDown) down;
                // Only code 0 changes anything. Any other code leaves the cache as it was and
                // posts no event.
                if (friendDown.code == 0) {
                    ItemDbUserInfo item = new ItemDbUserInfo();
                    item.user_id = friendDown.userInfo.userId;
                    item.user_icon = friendDown.userInfo.userPhoto;
                    // A nickname wins over the account name. With nickName "Ann" and userName
                    // "a123", "Ann" is stored; an empty nickName falls back to "a123".
                    if (!TextUtils.isEmpty(friendDown.userInfo.nickName)) {
                        item.user_name = friendDown.userInfo.nickName;
                    } else {
                        item.user_name = friendDown.userInfo.userName;
                    }
                    // Saved to the cache first, then the same item is announced with type 0.
                    setUserInfo(item.user_id, item);
                    EventBus.getDefault().post(new EventGetInfo(item, 0));
                }
            }
        });
    }

    /**
     * Fetches the group from the server, caches it and posts EventGetInfo type 1.
     */
    public void netGroupInfo(String groupId) {
        PackQueryTeamInfoUp up = new PackQueryTeamInfoUp();
        try {
            up.groupId = Integer.parseInt(groupId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        up.start(new PackQueryTeamInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                PackQueryTeamInfoDown teamDown = (PackQueryTeamInfoDown) down;
                if (teamDown.code == 0) {
                    ItemDbUserInfo item = new ItemDbUserInfo();
                    // The group id goes into user_id, the field the group map is keyed and read
                    // by.
                    item.user_id = teamDown.groupInfo.groupId;
                    item.user_icon = teamDown.groupInfo.groupPhoto;
                    item.user_name = teamDown.groupInfo.groupName;
                    setGroupInfo(item.user_id, item);
                    EventBus.getDefault().post(new EventGetInfo(item, 1));
                }
            }
        });
    }

    private SQLiteDatabase openDb() {
        // Uses the application context, so it works without an activity; each call builds a new
        // DbHelper.
        return new DbHelper(PJIMApplication.appContext).getWritableDatabase();
    }

    /**
     * The cache compares names and icons, so nulls become "".
     */
    private UserInfo2 toUserInfo2(ItemDbUserInfo item) {
        UserInfo2 user = new UserInfo2();
        user.userId = item.user_id;
        user.userName = item.user_name == null ? "" : item.user_name;
        user.userIcon = item.user_icon == null ? "" : item.user_icon;
        user.userMark = item.user_mark == null ? "" : item.user_mark;
        return user;
    }

    private ItemDbUserInfo toItem(UserInfo2 user) {
        // An unknown id stays null all the way out to the caller.
        if (user == null) {
            return null;
        }
        ItemDbUserInfo item = new ItemDbUserInfo();
        item.user_id = user.userId;
        item.user_name = user.userName;
        item.user_icon = user.userIcon;
        item.user_mark = user.userMark;
        return item;
    }
}
