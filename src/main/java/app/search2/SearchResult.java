/*
 * Parses the user search response, a JSON array, into FriendInfo records. Any record whose userId
 * matches the current card's userId, read from the CardManager singleton, is left out.
 */
package app.search2;

import api.base.BaseResponse;

import app.businesscard.CardManager;
import app.friend.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索用户结果
 * S20190611006
 */
public class SearchResult extends BaseResponse {

    public List<FriendInfo> friends = new ArrayList<>();

    @Override
    public void parseData(String data) {
        try {
            // Cleared first, so each parse replaces the earlier results; a body that is not an
            // array leaves the list empty.
            friends.clear();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                FriendInfo friendInfo = new FriendInfo();
                // After fillFromJson, userId is never null because optString gives "" for a
                // missing key, so the equals check below cannot throw on its left side.
                friendInfo.fillFromJson(jsonObject);
                // 排除当前用户自己
                if (!friendInfo.userId.equals(CardManager.getInstance().cardInfo.userId))
                    friends.add(friendInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
