/*
 * Parses the shared response envelope: a JSON object with code, message and data. Data is passed
 * on to the subclass parseData only when code is 0. A static helper also pulls smallFilePath out
 * of an object or array string.
 */
package api.base;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse implements Serializable {
    /**
     * Stays -1 when the body is not valid JSON or has no code; other negative values are set by
     * BaseRequest and HttpTask for local failures.
     */
    public int code = -1;
    public String message;

    public void parseResponse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            code = obj.optInt("code", -1);
            // optString gives an empty string when data is absent, and gives a nested array or
            // object as its JSON text.
            String data = obj.optString("data");
            message = obj.optString("message");
            String detailMessage = obj.optString("detailMessage");
            // For example, {"code":0,"data":"[...]"} hands "[...]" to parseData, while code 3
            // skips parsing but still keeps message.
            if (code == 0) {
                parseData(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void parseData(String data);

    /**
     * 从JSON对象或JSON数组第一个元素中取出smallFilePath，否则原样返回。
     */
    public static String extractSmallFilePath(String zoneJson) {
        try {
            // For example, {"smallFilePath":"a"} and [{"smallFilePath":"a"}] both give "a", an
            // object without the key gives "", and "[]" or plain text is returned unchanged.
            if (zoneJson.startsWith("{") && zoneJson.endsWith("}")) {
                JSONObject obj = new JSONObject(zoneJson);
                return obj.optString("smallFilePath");
            }
            if (zoneJson.startsWith("[") && zoneJson.endsWith("]")) {
                JSONArray arr = new JSONArray(zoneJson);
                if (arr.length() > 0) {
                    JSONObject obj = arr.optJSONObject(0);
                    return obj.optString("smallFilePath");
                }
            }
        } catch (Exception e) {
            // Any failure, including a first array element that is not an object, falls through to
            // returning the input as is.
            e.printStackTrace();
        }
        return zoneJson;
    }
}
