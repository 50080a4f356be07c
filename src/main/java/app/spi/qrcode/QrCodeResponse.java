/*
 * Reads qrCode from a JSON object payload; if parsing fails, the error is printed and qrCode keeps
 * its earlier value.
 */
package app.spi.qrcode;

import org.json.JSONException;
import org.json.JSONObject;

import api.base.BaseResponse;

public class QrCodeResponse extends BaseResponse {
    public String qrCode;
    @Override
    public void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            qrCode = jsonObject.optString("qrCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
