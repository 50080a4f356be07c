/*
 * Plain holder for one group member, filled field by field by GroupMembersResponse.
 */
package app.spi.groupmembers;

public class GroupMember {
    public int frientUserId;            //好友用户ID
    public String frientUserName;          //好友用户姓名
    public String nickName;         //群内昵称
    public String groupName;        //群名称
    public String photoUrl;         //用户图像
    public String photo;
}
