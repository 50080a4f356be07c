/*
 * Reads an upload reply, a JSON array, keeping the raw text and the first element's height, width
 * and path for the caller.
 */
package e.i.f.f0.file;

import api.base.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileInfoParser extends BaseResponse {
    public String fileId = "";
    public int height;
    public int width;
    public String path;
    public String rawResponse = "";

    public FileInfoParser() {
    }

    @Override
    public void parseData(String json) {
        try {
            // The raw text is stored before parsing, so it is kept even when parsing fails.
            this.rawResponse = json;
            // Only the first array element is read. An empty array gives null here, and the
            // upload then counts as failed.
            JSONObject obj = new JSONArray(json).optJSONObject(0);
            if (obj == null) {
                code = -1;
                return;
            }
            obj.optString("id");
            this.height = obj.optInt("height");
            obj.optString("name");
            this.width = obj.optInt("width");
            this.path = obj.optString("path");
            obj.optString("ctime");
            obj.optString("ext");
            obj.optString("smallFilePath");
            obj.optString("size");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
