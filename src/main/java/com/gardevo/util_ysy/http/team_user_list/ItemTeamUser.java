/*
 * Holds one group member as PackTeamUserListDown fills it from a list entry.
 */
package com.gardevo.util_ysy.http.team_user_list;

public class ItemTeamUser {
    public String groupRole;
    public String nickName;
    public String userName;
    public String userId;
    public String userPhoto;
    public String relationId;
}
