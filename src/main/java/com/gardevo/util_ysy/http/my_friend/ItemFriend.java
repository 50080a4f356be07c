/*
 * Holds one friend from the friend-list reply. fitData copies it from one JSON object whose keys
 * are spelt frientUserId and frientUserName, and passes the photo through PackHttpDown.getPhoto.
 */
package com.gardevo.util_ysy.http.my_friend;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONObject;

/**
 * One friend of my friend list.
 */
public class ItemFriend {
    public int userId;//好友用户ID
    public String userName;//好友名称
    public String nickName;//昵称
    public String userPhoto;//头像

    public void fitData(JSONObject jo) {
        userId = jo.optInt("frientUserId");
        userName = jo.optString("frientUserName");
        nickName = jo.optString("nickName");
        userPhoto = PackHttpDown.getPhoto(jo.optString("userPhoto"));
    }
}
