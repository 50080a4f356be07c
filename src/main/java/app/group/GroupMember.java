/*
 * Holds one group member record, filled in by GroupMemberResponse.
 */
package app.group;

public class GroupMember {
    public String groupRole; // 角色
    public String userName;
    public String nickName; // 昵称
    public String userId;
    public String userPhoto;
}
