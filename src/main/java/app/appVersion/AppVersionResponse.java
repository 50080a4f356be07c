package app.appVersion;

import api.base.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionResponse extends BaseResponse {

    /**
     * Stays "" until parsing succeeds. A missing key also yields "".
     */
    public String content = "";

    @Override
    public void parseData(String jsonData) {
        try {
            JSONObject e = new JSONObject(jsonData);

            int realVersion = e.optInt("realVersion");
             content = e.optString("content");
            String createTime = e.optString("createTime");
            String isDel = e.optString("isDel");
            // appFile holds a JSON array encoded as a string.
            String appFile = e.optString("appFile");
            String url = "";

            //获取appFile数组
            try {
                JSONArray appFileArr = new JSONArray(appFile);
                // Only the first entry is read. An empty array keeps url at "".
                if (appFileArr.length() > 0) {
                    JSONObject appFileObj = appFileArr.optJSONObject(0);
                    url = appFileObj.optString("path");//安装包路径
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            appFile = e.optString("appFile");

            long size = 0;

            //获取appFile数组
            try {
                JSONArray appFileArr = new JSONArray(appFile);
                if (appFileArr.length() > 0) {
                    JSONObject appFileObj = appFileArr.optJSONObject(0);
                    // A missing or non-numeric size stays 0.
                    size = appFileObj.optLong("size");//安装包大小
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }


            String remark = e.optString("remark");
            String creatorOrg = e.optString("creatorOrg");
            String aboutId = e.optString("aboutId");
            String aboutType = e.optString("aboutType");
            String version = e.optString("version");
            String creator = e.optString("creator");
            String clientType = e.optString("clientType");//操作系统类型

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
