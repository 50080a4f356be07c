/*
 * Holds the server addresses used to build URLs and turns stored file references into thumbnail
 * URLs. The static block runs readSetting when the class first loads, so property overrides apply
 * before any field is read. baseUrl takes the default appHost at initialisation and changes later
 * only through readSetting. Calling readSetting again can only override; it never restores the
 * defaults.
 */
package app.businesscard;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerUrls {
    public static String mngHost = "https://mng.service.example";

    public static String appHost = "https://app.service.example";

    public static String imsHost = "ims.service.example:9001";

    // Base of the app update download (ActivityLoading).
    public static String baseUrl = appHost;

    static {
        readSetting();
    }

    /**
     * The system property "gardevo.server" (e.g. "http://127.0.0.1:8080") points appHost, mngHost
     * and baseUrl at another server, "gardevo.ims" (host:port) points imsHost; unset ones keep
     * the defaults above.
     */
    public static void readSetting() {
        String server = System.getProperty("gardevo.server");
        if (server != null) {
            mngHost = server;
            appHost = server;
            baseUrl = server;
        }
        String ims = System.getProperty("gardevo.ims");
        if (ims != null) {
            imsHost = ims;
        }
    }


    //查看文件路径
    public static String buildThumbUrl(String json) {
        if (TextUtils.isEmpty(json)) return "";
        String newUrl = json;
        JSONObject object = null;
        // A JSON object yields its smallFilePath, and an array yields the smallFilePath of its
        // first element, while an empty array returns "". Any other text is used as the path
        // itself. If parsing fails, the raw string stays as the path. For example, "/f/a.png"
        // becomes appHost + "/f/a.png?_ps_=80_80".
        if (json.startsWith("{") && json.endsWith("}")) {
            try {
                object = new JSONObject(json);
                newUrl = object.optString("smallFilePath");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (json.startsWith("[") && json.endsWith("]")) {
            try {

                JSONArray array = new JSONArray(json);
                if (array.length() > 0) {
                    object = array.optJSONObject(0);
                    newUrl = object.optString("smallFilePath");
                } else {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new StringBuilder().append(appHost).append(newUrl).append("?_ps_=80_80").toString();
    }
}
