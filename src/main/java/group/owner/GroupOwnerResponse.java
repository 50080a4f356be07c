/*
 * Parses the group-owner reply body as a JSON array; malformed JSON throws JSONException, which is
 * caught and printed.
 */
package group.owner;

import api.base.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 群组相关（所有者）接口
 * ***/
public class GroupOwnerResponse extends BaseResponse{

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
