package com.gardevo.util_ysy.http.http_base;

import api.base.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

/**
 * Base of every reply. fitParent reads the envelope {code, data, message}; fitData gets data only
 * when code is 0.
 */
public abstract class PackHttpDown {
    /**
     * Stays -1 unless a reply with a code field parses.
     */
    public int code = -1;
    public String errStr = "";

    public void fitParent(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            code = obj.optInt("code", -1);
            errStr = obj.optString("message");
            if (code == 0) {
                fitData(obj.optString("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void fitData(String json);

    /**
     * Fills list anew from the JSON array json, one item an element, made by newItem and filled by
     * fill. A bad element keeps the items read so far.
     */
    protected static <T> void fitList(String json, List<T> list, Supplier<T> newItem, BiConsumer<T, JSONObject> fill) {
        try {
            list.clear();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                T item = newItem.get();
                fill.accept(item, jsonArray.getJSONObject(i));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The photo path out of a stored file value (a plain path, a file object or an array of them).
     */
    public static String getPhoto(String photo) {
        return BaseResponse.extractSmallFilePath(photo);
    }
}
