/*
 * Reads an object holding a groupUserVersion number and a list array into GroupMember entries, and
 * puts members with role "1" at the front.
 */
package app.group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.base.BaseResponse;

public class GroupMemberResponse extends BaseResponse {
    public List<GroupMember> members = new ArrayList<>();

    @Override
    public void parseData(String data) {
        try {
            members.clear();
            JSONObject json = new JSONObject(data);
            // getInt throws if groupUserVersion is missing or not numeric. That ends parsing
            // before the list is read, so members stays empty.
            json.getInt("groupUserVersion"); // 群成员版本

            JSONArray array = json.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);

                GroupMember member = new GroupMember();
                member.groupRole = o.optString("groupRole");
                member.nickName = o.optString("nickName");
                member.userName = o.optString("userName");
                member.userId = o.optString("userId");
                member.userPhoto = extractSmallFilePath(o.optString("userPhoto"));
                o.optString("relationId");

                // Each role "1" member is inserted at index 0, so several such members end up in
                // reverse order: members A, B, C with roles 2, 1, 1 end up ordered C, B, A.
                if ("1".equals(member.groupRole)) {
                    members.add(0, member);
                } else {
                    members.add(member);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
