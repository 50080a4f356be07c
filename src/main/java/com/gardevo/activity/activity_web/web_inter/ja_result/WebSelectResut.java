package com.gardevo.activity.activity_web.web_inter.ja_result;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class WebSelectResut {
    /**
     * Reads the page's JSON array of {value, id, isdef} into items; text that does not parse
     * gives the items read so far.
     */
    public List<ItemWebSelect> fixPara(String json) {
        List<ItemWebSelect> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ItemWebSelect item = new ItemWebSelect();
                item.fixData(array.getJSONObject(i));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
