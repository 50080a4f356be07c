/*
 * Parses the upload response and stores the value of the lowercase "id" key in uploadId. A missing
 * key gives "", and invalid JSON leaves uploadId null.
 */
package app.upload;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传结果:
 * S20201015003
 */
public class UploadResult extends BaseResponse {

    public String uploadId;

    @Override
    public void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            uploadId = jsonObject.optString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
