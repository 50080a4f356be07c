package com.taldalia.sdk.session;

/**
 * One entry of the recent session list: the peer (role 1 a user, 2 a tribe), its latest message,
 * the unread badge, and in update_operation 4 = pinned, 2 = removed.
 */
public class RecentSession {
    public int id = 0;
    public int role = 0;
    public String name = "";
    public String image = "";
    public int badge_count = 0;
    public int update_operation = 0;
    public MsgSummary latest_msg = new MsgSummary();

    public int getRole() {
        return role;
    }

    public String getName() {
        return name;
    }

    public MsgSummary getLatest_msg() {
        return latest_msg;
    }
}
