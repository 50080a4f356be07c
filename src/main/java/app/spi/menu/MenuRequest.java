/*
 * Request for the menu list that sends no parameters; buildParams only clears and returns the
 * inherited pairs list.
 */
package app.spi.menu;

import api.base.BaseRequest;
import app.http.RequestParam;

import java.util.List;

public class MenuRequest extends BaseRequest {
    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190527009";
    }
}
