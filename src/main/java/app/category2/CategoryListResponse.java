/*
 * Turns the data array into CategoryItem entries, copying the icon field into iconUrl along with
 * name, code and sid.
 */
package app.category2;

import api.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListResponse extends BaseResponse {
    public List<CategoryItem> items = new ArrayList<CategoryItem>();

    @Override public void parseData(String data) {
        try {
            // Cleared first so reusing the response does not pile up entries; if data is not a
            // JSON array the list stays empty.
            items.clear();

            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                CategoryItem item = new CategoryItem();
                JSONObject json = array.optJSONObject(i);

                item.iconUrl = json.optString("icon");
                item.name = json.optString("name");
                item.code = json.optString("code");
                // optInt gives 0 when sid is missing or not numeric.
                item.sid = json.optInt("sid");

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
