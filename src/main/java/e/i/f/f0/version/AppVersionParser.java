/*
 * Parses the app-version reply object into realVersion, content, version, downloadPath and
 * fileSize. The appFile field is a string that holds a JSON array; the path and size of its first
 * element are each read in a separate attempt with its own fallback. Keys that are missing leave
 * the optString, optInt or optLong defaults of "", 0 and 0.
 */
package e.i.f.f0.version;

import api.base.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionParser extends BaseResponse {
    public int realVersion;
    public String content;
    public String downloadPath;
    public String version;
    public long fileSize;

    public AppVersionParser() {
    }

    @Override
    public void parseData(String json) {
        JSONObject obj;
        String appFileStr;
        try {
            obj = new JSONObject(json);
            this.realVersion = obj.optInt("realVersion");
            this.content = obj.optString("content");
            obj.optString("createTime");
            obj.optString("isDel");

            // appFileStr starts as the raw appFile text, so if the array parse fails, downloadPath
            // falls back to that text.
            appFileStr = obj.optString("appFile");


            try {
                // Invalid array text, and a first element that is not an object (optJSONObject
                // then gives null, and the call on it throws), both land in the catch below and
                // leave appFileStr unchanged.
                JSONArray appFileParse = new JSONArray(appFileStr);
                if (appFileParse.length() > 0) {
                    JSONObject appFileObj = appFileParse.optJSONObject(0);

                    // Example: an appFile of [{"path":"/a.apk","size":1024}] gives the path
                    // "/a.apk".
                    appFileStr = appFileObj.optString("path");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When appFile is missing, the empty string fails to parse as an array, so
            // downloadPath ends up "".
            this.downloadPath = appFileStr;


            //文件大小
            long size = 0;
            try {
                // appFile is parsed a second time from obj; any failure keeps size at 0.
                JSONArray appFileParse = new JSONArray(obj.optString("appFile"));
                if (appFileParse.length() > 0) {
                    JSONObject appFileObj = appFileParse.optJSONObject(0);
                    size = appFileObj.optLong("size");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With the example above, fileSize is 1024; with an empty array it stays 0.
            this.fileSize = size;

            obj.optString("remark");
            obj.optString("creatorOrg");
            obj.optString("aboutId");
            obj.optString("aboutType");
            this.version = obj.optString("version");
            obj.optString("creator");
            obj.optString("clientType");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
