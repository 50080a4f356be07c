/*
 * Builds a request for a fixed path with one parameter, type, which defaults to 1.
 */
package app.home;

import java.util.List;

import api.base.BaseRequest;
import app.util.ParamUtil;
import app.http.RequestParam;

public class HomeRequest extends BaseRequest {
    public int type = 1;

    @Override
    public String getPath() {
        return "/spi?code=S20200522002";
    }

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        // ParamUtil.concat turns the int into the text that is added to both pairs and params.
        String typeString = ParamUtil.concat(new StringBuilder(), type, "");
        ParamUtil.addParam("type", typeString, pairs);
        params.put("type", typeString);
        return pairs;
    }

}
