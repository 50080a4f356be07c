/*
 * Handles the group-member reply, whose body is a JSON array; a body that does not parse as an
 * array throws JSONException, which is printed.
 */
package group.member;

import api.base.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;

/*****
 * 获取群成员接口
 * ****/
public class GroupMemberResponse extends BaseResponse{


    @Override
    public void parseData(String json) {
        //返回的数据为数组
        try {
            JSONArray array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
