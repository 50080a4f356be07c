/*
 * Reads the version-check response, a single JSON object, into public fields for the caller.
 * Missing keys fall back to the org.json defaults: 0 for numbers and an empty string for text. The
 * appFile key holds a JSON array encoded as a string, so its first entry is parsed separately
 * twice, once by getAppPath for its path and once by getAppSize for its size.
 */
package com.gardevo.util_ysy.http.check_version;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackCheckVersionDown extends PackHttpDown {

    public int realVersion;
    public String content;
    public String createTime;
    public String isDel;
    public String appFile;
    public long size;
    public String remark;
    public String creatorOrg;
    public String aboutId;
    public String aboutType;
    public String version;
    public String creator;
    public String clientType;

    @Override
    public void fitData(String js) {
        JSONObject jsonObject = null;
        try {
            // If the body is not valid JSON the exception is thrown here, before any assignment,
            // so every field keeps its previous value.
            jsonObject = new JSONObject(js);
            realVersion = jsonObject.optInt("realVersion");
            content = jsonObject.optString("content");
            createTime = jsonObject.optString("createTime");
            isDel = jsonObject.optString("isDel");
            appFile = getAppPath(jsonObject);
            size = getAppSize(jsonObject);
            remark = jsonObject.optString("remark");
            creatorOrg = jsonObject.optString("creatorOrg");
            aboutId = jsonObject.optString("aboutId");
            aboutType = jsonObject.optString("aboutType");
            version = jsonObject.optString("version");
            creator = jsonObject.optString("creator");
            clientType = jsonObject.optString("clientType");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the size of the first entry in the appFile array, or 0 when appFile does not parse
     * as an array, the array is empty, the first element is not an object, or the entry has no
     * size.
     */
    private long getAppSize(JSONObject jsonObject) {
        long size = 0;
        JSONArray array = null;

        String path = jsonObject.optString("appFile");
        try {
            array = new JSONArray(path);
            if (array.length() > 0) {
                JSONObject itemObj = array.optJSONObject(0);
                size = itemObj.optLong("size");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Returns the path of the first appFile entry; for example [{"path":"a.apk","size":1024}]
     * gives a.apk here and 1024 from getAppSize. If the text does not parse as an array, or the
     * array is empty, the raw appFile string is returned unchanged. A first element that is not an
     * object makes optJSONObject return null, and the exception from the next call is caught,
     * which also leaves the raw string.
     */
    public String getAppPath(JSONObject jsonObject) {
        JSONArray array = null;

        String path = jsonObject.optString("appFile");
        try {
            array = new JSONArray(path);
            if (array.length() > 0) {
                JSONObject itemObj = array.optJSONObject(0);
                path = itemObj.optString("path");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
