/*
 * Model of one group, filled by parseJson from a JSON object. It copies the group's name, remark,
 * ID, member count and photo into public fields, then mirrors the ID, name, photo and group code
 * into the alias fields id, name, icon and groupNo.
 */
package app.spi.groupinfo;

import org.json.JSONObject;

public class GroupInfo {
    public String groupPhoto;       //群图像
    public String groupName;        //群名称
    public String groupId;          //群ID
    public String memberCnt;        //群成员人数
    public String remark;           //群介绍
    public String creatorOrg;       //创建单位
    // the same values under the names the share screens read
    public String id;
    public String name;
    public String icon;
    public String groupNo;

    public void parseJson(JSONObject jsonObject) {

        String updater = jsonObject.optString("updater");
        String groupType = jsonObject.optString("groupType");
        String createTime = jsonObject.optString("createTime");
        groupName = jsonObject.optString("groupName");
        String updateTime = jsonObject.optString("updateTime");
        remark = jsonObject.optString("remark");
        jsonObject.optString("creatorOrg");
        String groupQrCode = jsonObject.optString("groupQrCode");
        String groupCode = jsonObject.optString("groupCode");
        String updaterOrg = jsonObject.optString("updaterOrg");
        String isvalidate = jsonObject.optString("isvalidate");
        String creator = jsonObject.optString("creator");
        groupId = jsonObject.optString("groupId");
        String isDel = jsonObject.optString("isDel");
        memberCnt = jsonObject.optString("memberCnt");
        groupPhoto = jsonObject.optString("groupPhoto");
        int groupUserVersion = jsonObject.optInt("groupUserVersion");
        String rootOrg = jsonObject.optString("rootOrg");
        int groupVersion = jsonObject.optInt("groupVersion");
        // The aliases are assigned after the reads above, so they match the freshly parsed values;
        // groupNo takes groupCode, which has no field of its own.
        id = groupId;
        name = groupName;
        icon = groupPhoto;
        groupNo = groupCode;
    }
}
