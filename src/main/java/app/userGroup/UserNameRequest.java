/*
 * Sends one parameter, userName, after passing it through ParamUtil.format with a new
 * StringBuilder and an empty string, and the formatted result goes to both pairs and params.
 */
package app.userGroup;

import api.base.BaseRequest;
import app.http.RequestParam;
import app.util.ParamUtil;

import java.util.List;

public class UserNameRequest extends BaseRequest {


    public String userName;

    @Override
    public List<RequestParam> buildParams() {

        pairs.clear();

        String

        param = "";
        param = ParamUtil.format(new StringBuilder(), userName, param);
        ParamUtil.addParam("userName", param, pairs);
        params.put("userName", param);


        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190528005";
    }


}
