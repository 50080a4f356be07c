/*
 * Holds one group from the group-list reply. fitData copies id, name and photo from one JSON
 * object; a missing id or name gives "", and the photo goes through PackHttpDown.getPhoto.
 */
package com.gardevo.util_ysy.http.my_team;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONObject;

/**
 * One group of my group list.
 */
public class ItemTeam {
    public String groupId;//群ID
    public String groupName;//群名称
    public String groupPhoto;//群头像

    public void fitData(JSONObject jo) {
        groupId = jo.optString("groupId");
        groupName = jo.optString("groupName");
        groupPhoto = PackHttpDown.getPhoto(jo.optString("groupPhoto"));
    }
}
