package com.gardevo.util_ysy.http.kit_out_team;

import com.gardevo.util_ysy.http.team_delete_user.PackTeamDeleteUserUp;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

/**
 * Removes one member from a group: the group-member removal request with this one user.
 */
public class PackKitTeamOutUp extends PackTeamDeleteUserUp {
    public String tickOutUserId;//被移出的用户ID

    @Override
    public List<NameValuePair> getHttpParams() {
        tickoutUserIds = new JSONArray();
        choseUser(tickOutUserId);
        return super.getHttpParams();
    }
}
