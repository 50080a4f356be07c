/*
 * Builds a group request naming recipient users: groupId is sent as-is, while recvUserIds becomes
 * a JSON array holding one object per id, whose string form is the recvUserIds parameter.
 */
package group.send;

import api.base.BaseRequest;
import app.util.ParamUtil;

import app.http.RequestParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendToUsersRequest extends BaseRequest{


    //需要传的参数
    public String groupId;
    /**
     * Callers fill this before buildParams; an empty list is sent as "[]".
     */
    public List<String> recvUserIds = new ArrayList<>();


    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        ParamUtil.addParam("groupId", groupId, pairs);
        params.put("groupId", groupId);
        JSONArray array = new JSONArray();
        // Each id is wrapped in its own object, so ids "a" and "b" become
        // [{"recvUserId":"a"},{"recvUserId":"b"}].
        for (int i = 0; i < recvUserIds.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("recvUserId", recvUserIds.get(i));
            } catch (JSONException e) {
                // If put throws, the error is printed and the object is still added to the array,
                // without that key.
                e.printStackTrace();
            }
            array.put(jsonObject);
        }

        String json = array.toString();
        ParamUtil.addParam("recvUserIds", json, pairs);
        params.put("recvUserIds", json);

        return pairs;
    }



    @Override
    public String getPath() {
        return "/spi?code=S20190726002";
    }
}
