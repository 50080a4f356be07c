/*
 * Parses the QR code response by reading the qrCode key from a JSON object into qrCode. A missing
 * key leaves qrCode as "", and invalid JSON leaves it null.
 */
package app.qrcode;

import api.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码结果:
 * S20190716005
 */
public class QrCodeResult extends BaseResponse {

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
