/*
 * Turns the favorites response, a JSON array of objects, into FavoriteItem entries. Each server
 * key is copied into a matching item field, and some are renamed on the way: collectType becomes
 * type and remark becomes summary.
 */
package app.favorite;

import api.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收藏信息结果:
 * S20190716006
 */
public class FavoriteResult extends BaseResponse {

    public List<FavoriteItem> items = new ArrayList<>();

    @Override
    public void parseData(String data) {
        try {
            // Emptied before parsing, so each call replaces the previous results; if the body is
            // not a JSON array, the list stays empty after the caught exception.
            items.clear();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                FavoriteItem info = new FavoriteItem();
                // optString returns "" for a missing key, so an object like {"Id":"7","title":"a"}
                // yields an item with id "7", title "a" and every other field "".
                info.content = object.optString("content");
                info.createTime = object.optString("createTime");
                info.title = object.optString("title");
                object.optString("isDel");
                info.type = object.optString("collectType");
                info.summary = object.optString("remark");
                object.optString("file");
                object.optString("userId");
                object.optString("orderNum");
                // The key is matched case-sensitively as "Id", not "id".
                info.id = object.optString("Id");
                object.optString("rootOrg");
                object.optString("creator");
                items.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
