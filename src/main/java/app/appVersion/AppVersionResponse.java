/*
 * Parses the JSON object sent back for the version query and stores its content text in the public
 * content field. The appFile value is a string that is itself parsed as a JSON array, once for the
 * path and once for the size of its first entry. JSON errors are printed rather than thrown.
 */
package app.appVersion;

import api.base.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionResponse extends BaseResponse {

    /**
     * Starts as "", so a reply that fails to parse leaves an empty string here, not null.
     */
    public String content = "";

    @Override
    public void parseData(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);

            int realVersion = json.optInt("realVersion");
             content = json.optString("content");
            String createTime = json.optString("createTime");
            String isDel = json.optString("isDel");
            String appFile = json.optString("appFile");
            String url = "";

            //获取appFile数组
            try {
                // When appFile is missing, optString gives "", which is not a valid array, so the
                // inner catch prints the error and url stays "".
                JSONArray appFileArr = new JSONArray(appFile);
                if (appFileArr.length() > 0) {
                    // Only the first entry is read: appFile "[{\"path\":\"a.apk\",\"size\":1024}]"
                    // gives url "a.apk" here and size 1024 below, and a first entry that is not an
                    // object makes appFileObj null, whose exception is also caught.
                    JSONObject appFileObj = appFileArr.optJSONObject(0);
                    url = appFileObj.optString("path");//安装包路径
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            appFile = json.optString("appFile");

            // Stays 0 when the array is empty or cannot be parsed.
            long size = 0;

            //获取appFile数组
            try {
                JSONArray appFileArr = new JSONArray(appFile);
                if (appFileArr.length() > 0) {
                    JSONObject appFileObj = appFileArr.optJSONObject(0);
                    size = appFileObj.optLong("size");//安装包大小
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            String remark = json.optString("remark");
            String creatorOrg = json.optString("creatorOrg");
            String aboutId = json.optString("aboutId");
            String aboutType = json.optString("aboutType");
            String version = json.optString("version");
            String creator = json.optString("creator");
            String clientType = json.optString("clientType");//操作系统类型

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
