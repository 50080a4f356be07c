/*
 * Request with no parameters; buildParams just empties the inherited pairs list, and getPath
 * chooses the service by its code.
 */
package app.spi.qrcode;

import api.base.BaseRequest;
import app.http.RequestParam;

import java.util.List;

/**
 * 用户二维码
 */
public class QrCodeRequest extends BaseRequest {
    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190716004";
    }
}
