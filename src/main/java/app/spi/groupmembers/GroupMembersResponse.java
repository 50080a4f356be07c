/*
 * Turns a JSON array payload into GroupMember objects, one per element, stored in members in
 * payload order; each parse replaces the previous list.
 */
package app.spi.groupmembers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.base.BaseResponse;

public class GroupMembersResponse extends BaseResponse {
    public List<GroupMember> members = new ArrayList<>();
    @Override
    public void parseData(String data) {
        try {
            // Cleared before parsing so a reused response holds only the latest payload.
            members.clear();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an element is not an object; the outer catch then ends
                // the loop, leaving the members parsed so far.
                JSONObject jsonObject = array.getJSONObject(i);
                GroupMember member = new GroupMember();
                // optInt yields 0 when the ID is missing or not numeric.
                member.frientUserId = jsonObject.optInt("frientUserId");        //好友用户ID
                member.frientUserName = jsonObject.optString("frientUserName");      //好友用户姓名
                member.groupName = jsonObject.optString("groupName");    //群名称
                member.nickName = jsonObject.optString("nickName");     //群内昵称
                String memberCnt = jsonObject.optString("memberCnt");    //群成员人数
                String groupQrCode = jsonObject.optString("groupQrCode");//群二维码地址
                // A failure in extractSmallFilePath is caught here, so the member still gets its
                // raw photo and is still added, with photoUrl left null.
                try{
                    String photo1 = jsonObject.optString("userPhoto");
                    member.photoUrl = extractSmallFilePath(jsonObject.optString("userPhoto"));
                }catch(Exception e){
                    e.printStackTrace();
                }
                member.photo = jsonObject.optString("userPhoto");
                String groupCode = jsonObject.optString("groupCode");  //群code
                String rootKey = jsonObject.optString("rootKey");
                String isvalidate = jsonObject.optString("isvalidate");
                String relationId = jsonObject.optString("relationId"); //关联ID
                members.add(member);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
