/*
 * Request with no parameters: buildParams returns the cleared pairs list and getPath returns a
 * fixed path.
 */
package app.banner;

import api.base.BaseRequest;
import app.http.RequestParam;

import java.util.List;

public class BannerRequest extends BaseRequest {


    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20201015002";
    }
}
