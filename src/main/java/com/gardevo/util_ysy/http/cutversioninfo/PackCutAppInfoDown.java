/*
 * Parses the latest-app-version response into public fields, reading most keys directly and
 * pulling the download path and byte size out of appFile. appFile arrives as a string holding a
 * JSON array, which getAppPath and getAppSize each parse separately, using only its first element.
 * If the outer text is not a JSON object, the exception is logged and every field keeps its
 * earlier value.
 */
package com.gardevo.util_ysy.http.cutversioninfo;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用最新版本
 */
public class PackCutAppInfoDown extends PackHttpDown {
    public String appFile;
    public String remark;
    public String version;                        //版本号
    public int realVersion;                        //实际版本号
    public String content = "";//描述信息
    public String aboutId;
    public String createTime;                    //发布时间
    public String creator;
    public String creatorOrg;
    public String aboutType;
    public String isDel;
    public String clientType;
    public long size;//字节

    @Override
    public void fitData(String strData) {
        try {
            JSONObject jsonObject = new JSONObject(strData);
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
     * Returns the size of the first appFile entry. It returns 0 when the array is empty, when the
     * string is not a JSON array, when the first element is not an object, or when size is absent.
     */
    private long getAppSize(JSONObject jsonObject) {
        String apps = jsonObject.optString("appFile");
        try {
            JSONArray jsonArray = new JSONArray(apps);
            if (jsonArray.length() > 0) {
                return jsonArray.optJSONObject(0).optLong("size");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;
    }

    /**
     * Returns the first entry's path. If appFile is not a JSON array, for example a plain path
     * string, that raw string is returned instead. An empty array "[]" returns the text "[]"
     * itself. Example: [{"path":"a.apk","size":10}] gives "a.apk".
     */
    public String getAppPath(JSONObject jsonObject) {
        String apps = jsonObject.optString("appFile");
        try {
            JSONArray jsonArray = new JSONArray(apps);
            if (jsonArray.length() > 0) {
                return jsonArray.optJSONObject(0).optString("path");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return apps;
    }

}
