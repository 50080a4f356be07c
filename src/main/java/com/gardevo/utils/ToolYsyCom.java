/*
 * Holds shared chat state and a cached list of team types in one singleton. getGroupRootList
 * fetches team types over HTTP, maps each item into a FriendProfile, caches the result and passes
 * it to the callback. Later calls return the cache without making a request. setChatTagId records
 * the current chat tag and type and clears backGround, and getChatInfo passes the current
 * backGround, possibly null, to its callback.
 */
package com.gardevo.utils;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.team_type.ItemTeamType;
import com.gardevo.util_ysy.http.team_type.PackTeamTypeDown;
import com.gardevo.util_ysy.http.team_type.PackTeamTypeUp;

import java.util.ArrayList;
import java.util.List;

/**
 * ToolYsyCom 通用工具
 */
public class ToolYsyCom {

    private static ToolYsyCom instatnce;

    private ToolYsyCom() {
    }

    public static ToolYsyCom getInstance() {
        if (instatnce == null) {
            instatnce = new ToolYsyCom();
        }
        return instatnce;
    }

    /**
     * 聊天tag
     */
    public int tagId;
    public int type;
    public String backGround;

    private List<FriendProfile> groupTypeData = new ArrayList<>();

    public void getGroupRootList(final IntenerGetConfig inter) {
        // An empty cache triggers a request whether it was never loaded or was loaded with zero
        // items. Two calls made before the first reply each start their own request.
        if (groupTypeData.size() == 0) {
            new PackTeamTypeUp().start(new PackTeamTypeDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown httpdown) {
                    // The cache is cleared before the result code is checked. A failed reply
                    // therefore leaves it empty and does not call the callback, so the next call
                    // retries.
                    groupTypeData.clear();
                    if (httpdown.code == 0) {
                        PackTeamTypeDown down = (PackTeamTypeDown) httpdown;

                        for (int i = 0; i < down.dataList.size(); i++) {

                            ItemTeamType item = down.dataList.get(i);
                            FriendProfile profile = new FriendProfile();

                            profile.image = item.headIcon;
                            profile.nick = item.name;
                            // FriendProfile fields act as carriers here: uid holds the order
                            // number, extend the type code and alias the icon, while image and
                            // nick take the head icon and the name.
                            profile.uid = item.orderNum;
                            profile.extend = item.code;
                            profile.alias = item.icon;

                            groupTypeData.add(profile);
                        }
                        if (inter != null) {
                            // The callback receives the cache list itself, not a copy, so any
                            // change the caller makes to it alters the cache.
                            inter.result(groupTypeData);
                        }
                    }
                }
            });
        } else {
            if (inter != null) {
                inter.result(groupTypeData);
            }
        }
    }

    /**
     * @param tagId 聊天的tag信息
     */
    public void setChatTagId(int tagId, int type) {
        this.tagId = tagId;
        this.type = type;
        this.backGround = null;
    }

    /**
     * 拿到聊天tag 信息
     */
    public void getChatInfo(IntenerGetConfig inter) {
        if (inter != null) {
            inter.result(backGround);
        }
    }

}
