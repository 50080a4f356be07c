/*
 * Builds the QR code request, which takes no parameters, so buildParams returns the inherited
 * pairs list without changing it.
 */
package app.qrcode;

import api.base.BaseRequest;

import java.util.List;

import app.http.RequestParam;

/**
 * 二维码:
 * S20190716005
 */
public class QrCodeRequest extends BaseRequest {

    @Override
    public List<RequestParam> buildParams() {
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190716005";
    }
}
