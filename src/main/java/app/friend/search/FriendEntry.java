/*
 * Plain row data drawn by FriendSearchAdapter: display name, optional remark and avatar resource
 * id.
 */
package app.friend.search;

public class FriendEntry {
    public String name;
    public String remark;
    public int avatarRes;
}
