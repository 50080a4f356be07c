/*
 * Keeps an in-memory cache of display info (id, name and icon) for users and for teams, mirrored
 * into the user_info and user_team tables. Lookups return a copy at once; when the id is missing,
 * they ask the server in the background. A good reply goes through the matching save method and is
 * then posted on EventBus as a UserInfoHolder, with type 0 for users and 1 for teams. Saves
 * compare name and icon with the cached entry to choose between an insert, an update or no write.
 * User saves also keep MessageTokenParser's @mention tokens in step with the cache.
 */
package app.util;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.db.DbHelper;
import app.db.model.UserInfo2;
import app.model.UserInfoHolder;
import app.group.GroupMember;
import app.friend.FriendResult;
import app.friend.FriendSearchRequest;
import e.i.f.f0.detail.DetailParser;
import e.i.f.f0.detail.GroupStatusRequest;
import com.gardevo.application.PJIMApplication;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserCache {
    public static UserCache instance;
    /**
     * Wrapped as a synchronized map because saveUserInfos updates it on TaskExecutor threads;
     * iterating its views still needs the map's own lock, which getAllUsers takes.
     */
    public Map<String, UserInfo2> userInfoMap = Collections.synchronizedMap(new HashMap<String, UserInfo2>());
    /**
     * Plain HashMap keyed by the team id string, filled by saveTeamInfo and TeamSaveTask.
     */
    public Map<String, UserInfo2> teamMap = new HashMap<>();

    public static UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    /**
     * Does all its work on the shared pool and returns at once, so the map and tables are not yet
     * updated when it returns. After both batches it reloads MessageTokenParser from getAllUsers,
     * so mention tokens cover every cached user, not just this list.
     */
    public void saveUserInfos(final List<UserInfo2> users) {
        TaskExecutor.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                List<UserInfo2> newUsers = new ArrayList<>();
                List<UserInfo2> changedUsers = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    UserInfo2 user = users.get(i);
                    UserInfo2 userInfo2 = userInfoMap.get(user.userId + "");
                    if (userInfo2 == null) {
                        newUsers.add(user);
                    } else {
                        // For an id already cached, a differing userIcon or userName marks the
                        // entry as changed.
                        if (!TextUtils.equals(user.userIcon, userInfo2.userIcon) ||
                                !TextUtils.equals(user.userName, userInfo2.userName)) {
                            changedUsers.add(user);
                        }
                    }
                    userInfoMap.put(user.userId, user);
                }
                if (users.size() > 0) {
                    SQLiteDatabase db = new DbHelper(PJIMApplication.appContext).getWritableDatabase();
                    try {
                        db.beginTransaction();
                        for (int i = 0; i < newUsers.size(); i++) {
                            db.insert("user_info", null, newUsers.get(i).toContentValues());
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
                // Updates get their own transaction, so a failure here rolls back only this batch,
                // and the map keeps the new values either way.
                if (changedUsers.size() > 0) {
                    SQLiteDatabase db = new DbHelper(PJIMApplication.appContext).getWritableDatabase();
                    try {
                        db.beginTransaction();
                        for (int i = 0; i < changedUsers.size(); i++) {
                            db.update("user_info", changedUsers.get(i).toContentValues(), "user_id=?",
                                    new String[]{changedUsers.get(i).userId});
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
                MessageTokenParser.getInstance().reload(getAllUsers());
            }
        });
    }

    /**
     * Returns a new object holding the id and whatever the cache has, not the cached instance. On
     * a miss, the returned object is left as it is; the fetched data arrives later through
     * saveUserInfo and an EventBus UserInfoHolder of type 0. A missing id must parse as an int,
     * because parseInt here is not inside a try.
     */
    public UserInfo2 loadUserInfo(final String userId) {
        final UserInfo2 userInfo = new UserInfo2();
        userInfo.userId = userId;
        userInfo.copyFrom(userInfoMap.get(userId));

        if (!userInfoMap.containsKey(userId)) {
            FriendSearchRequest request = new FriendSearchRequest();
            request.friendUserId = Integer.parseInt(userId);
            request.searchType = 1;
            request.send(new FriendResult(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    FriendResult result = (FriendResult)response;
                    if (result.code == 0) {
                        try {
                            UserInfo2 user = new UserInfo2();
                            user.userId = result.friendInfo.userId;
                            // The icon comes from noticeData, and the name prefers groupName,
                            // falling back to nickAlias when groupName is empty. Any exception
                            // while building or saving is logged, and then nothing is posted.
                            user.userIcon = result.friendInfo.noticeData;
                            if (!TextUtils.isEmpty(result.friendInfo.groupName)) {
                                user.userName = result.friendInfo.groupName;
                            } else {
                                user.userName = result.friendInfo.nickAlias;
                            }
                            saveUserInfo(user.userId, user);
                            EventBus.getDefault().post(new UserInfoHolder(user, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        return userInfo;
    }

    /**
     * Always asks the server, whether or not the id is cached, and returns nothing; the result
     * reaches the cache and listeners through the same save-and-post steps as loadUserInfo. The
     * outer catch also absorbs a non-numeric id.
     */
    public void fetchUserInfo(String userId) {
        try {
            FriendSearchRequest request = new FriendSearchRequest();
            request.friendUserId = Integer.parseInt(userId);
            request.searchType = 1;
            request.send(new FriendResult(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    FriendResult result = (FriendResult)response;
                    if (result.code == 0) {
                        try {
                            UserInfo2 user = new UserInfo2();
                            user.userId = result.friendInfo.userId;
                            user.userIcon = result.friendInfo.noticeData;
                            if (!TextUtils.isEmpty(result.friendInfo.groupName)) {
                                user.userName = result.friendInfo.groupName;
                            } else {
                                user.userName = result.friendInfo.nickAlias;
                            }
                            saveUserInfo(user.userId, user);
                            EventBus.getDefault().post(new UserInfoHolder(user, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one GroupMember per cached user and sets both nickName and userName from the cached
     * userName. The key set is iterated inside a lock on the map, as a synchronized map requires,
     * so puts from saveUserInfos wait until the loop ends.
     */
    public List<GroupMember> getAllUsers() {
        ArrayList<GroupMember> users = new ArrayList<>();
        Set<String> keys = userInfoMap.keySet();
        synchronized (userInfoMap) {
            for (String userId : keys) {
                GroupMember member = new GroupMember();
                member.userId = userInfoMap.get(userId).userId;
                member.nickName = userInfoMap.get(userId).userName;
                member.userName = userInfoMap.get(userId).userName;
                member.userPhoto = userInfoMap.get(userId).userIcon;
                users.add(member);
            }
        }
        return users;
    }

    /**
     * Team counterpart of loadUserInfo: on a miss it sends a GroupStatusRequest with isInGroup set
     * to "1". A code 0 reply maps groupId, groupPhoto and groupName onto a UserInfo2, saves it
     * under the id as a string and posts it with type 1. The team id must parse as an int.
     */
    public UserInfo2 loadTeamInfo(final String teamId) {
        final UserInfo2 userInfo = new UserInfo2();
        userInfo.userId = teamId;
        userInfo.copyFrom(teamMap.get(teamId));

        if (!teamMap.containsKey(teamId)) {
            GroupStatusRequest request = new GroupStatusRequest();
            request.groupId = Integer.parseInt(teamId);
            request.isInGroup = "1";
            request.send(new DetailParser(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    DetailParser parser = (DetailParser)response;

                    if (parser.code == 0) {
                        UserInfo2 info = new UserInfo2();
                        info.userId = parser.info.groupId;
                        info.userIcon = parser.info.groupPhoto;
                        info.userName = parser.info.groupName;
                        saveTeamInfo(info.userId + "", info);
                        EventBus.getDefault().post(new UserInfoHolder(info, 1));
                    }
                }
            });
        }
        return userInfo;
    }

    /**
     * Writes one row directly with no transaction: an insert when the id is not cached, an update
     * when icon or name differ, and nothing otherwise. The map entry is replaced in every case. It
     * calls equals on the old entry, so that entry's userIcon and userName must be non-null.
     */
    public void saveTeamInfo(String teamId, UserInfo2 userInfo) {
        UserInfo2 oldInfo = teamMap.get(teamId);
        if (oldInfo == null) {
            SQLiteDatabase db = new DbHelper(PJIMApplication.appContext).getWritableDatabase();
            db.insert("user_team", null, userInfo.toContentValues());
            db.close();
        } else {
            if (!oldInfo.userIcon.equals(userInfo.userIcon) ||
                    !oldInfo.userName.equals(userInfo.userName)) {
                SQLiteDatabase db = new DbHelper(PJIMApplication.appContext).getWritableDatabase();
                db.update("user_team", userInfo.toContentValues(), "user_id=?", new String[]{userInfo.userId});
                db.close();
            }
        }

        teamMap.put(teamId, userInfo);
    }

    /**
     * Returns early on an empty id without caching anything. Otherwise it inserts when the id is
     * not cached, updates when name or icon differ, then replaces the map entry and registers a
     * mention token for the user.
     */
    public void saveUserInfo(String userId, UserInfo2 userInfo) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserInfo2 userInfo2 = userInfoMap.get(userId);
        if (userInfo2 == null) {
            SQLiteDatabase db = new DbHelper(PJIMApplication.appContext).getWritableDatabase();
            if (userInfo != null) {
                db.insert("user_info", null, userInfo.toContentValues());
                db.close();
            }
        } else {
            boolean notEquals;
            try {
                // TextUtils.equals treats two nulls as equal; any exception in the comparison
                // counts as a change, so the row is rewritten.
                if (!TextUtils.equals(userInfo2.userName, userInfo.userName)) {
                    notEquals = true;
                } else if (!TextUtils.equals(userInfo2.userIcon, userInfo.userIcon)) {
                    notEquals = true;
                } else {
                    notEquals = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                notEquals = true;
            }
            if (notEquals) {
                SQLiteDatabase db = new DbHelper(PJIMApplication.appContext).getWritableDatabase();
                if (userInfo != null) {
                    db.update("user_info", userInfo.toContentValues(), "user_id=?", new String[]{userInfo.userId});
                    db.close();
                }
            }
        }

        userInfoMap.put(userId, userInfo);

        // 登记@提及所用的标记与名称
        MessageTokenParser parser = MessageTokenParser.getInstance();
        GroupMember member = new GroupMember();
        String memberId = member.userId = userInfo.userId;
        member.userName = userInfo.userName;
        if (!TextUtils.isEmpty(memberId)) {
            // Each user gets a token of the form [#@id@@#]; for id 42 named Ann, the token is
            // [#@42@@#] and it is mapped both ways to the alias @Ann. If the token is already
            // known, the method returns here, so a later name change keeps the first alias and the
            // patterns are not rebuilt.
            String token = "[#@" + member.userId + "@@#]";
            if (parser.tokenToText.containsKey(token)) {
                return;
            }
            parser.tokens.add(token);
            if (!TextUtils.isEmpty(member.nickName)) {
                parser.aliases.add("@" + member.nickName);
                parser.aliasToToken.put("@" + member.nickName, token);
                parser.tokenToText.put(token, "@" + member.nickName);
            } else {
                parser.aliases.add("@" + member.userName);
                parser.aliasToToken.put("@" + member.userName, token);
                parser.tokenToText.put(token, "@" + member.userName);
            }
        }
        // Both patterns are rebuilt after each newly added token, and also when memberId is empty.
        parser.buildAliasPattern();
        parser.tokenPattern = parser.buildTokenPattern();
    }

    /**
     * Copy of the cached entry with the id set; no network request is sent on a miss.
     */
    public UserInfo2 createUserInfo(String userId) {
        UserInfo2 userInfo = new UserInfo2();
        userInfo.userId = userId;
        userInfo.copyFrom(userInfoMap.get(userId));
        return userInfo;
    }
}
