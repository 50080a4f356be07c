/*
 * Turns a JSON array of banner entries into Emoticon objects in items, one per entry, mapping Id
 * to title, conImg to key, and imgW and imgH to width and height.
 */
package app.banner;

import api.base.BaseResponse;
import app.chat.send.Emoticon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListResponse extends BaseResponse {

    public List<Emoticon> items = new ArrayList<Emoticon>();


    @Override
    public void parseData(String jsonStr) {
        try {
            // Cleared before the text is parsed, so each call replaces the list instead of
            // appending to it, and invalid array text leaves it empty.
            items.clear();
            JSONArray itemArrays = new JSONArray(jsonStr);
            for (int i = 0; i < itemArrays.length(); i++) {
                JSONObject itemObj = itemArrays.optJSONObject(i);
                Emoticon item = new Emoticon();

                item.title = itemObj.optString("Id");
                item.key = itemObj.optString("conImg");
                item.width = itemObj.optInt("imgW");
                item.height = itemObj.optInt("imgH");

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
