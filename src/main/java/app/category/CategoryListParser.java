/*
 * Turns a JSON array of category objects into CategoryItem instances in categories, in the same
 * order as the array.
 */
package app.category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.base.BaseResponse;

public class CategoryListParser extends BaseResponse {
    public List<CategoryItem> categories = new ArrayList<>();

    @Override
    public void parseData(String data) {
        try {
            // Clearing first makes a second parse replace the list rather than add to it. If an
            // element fails partway, the items read before it stay in the list.
            categories.clear();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                CategoryItem item = new CategoryItem();

                o.optBoolean("valid");
                o.optBoolean("default");
                // A missing key gives an empty string, and a missing orderNum falls back to 0.
                item.name = o.optString("name");
                item.orderNum = o.optInt("orderNum");
                item.code = o.optString("code");
                item.headIcon = o.optString("headIcon");
                item.icon = o.optString("icon");
                categories.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
