/*
 * Sends orgCode and reqUserId, each passed to ParamUtil.addParam with pairs and also put into
 * params, and getPath returns a fixed path with a code query parameter.
 */
package app.orgInfo;

import api.base.BaseRequest;
import app.http.RequestParam;
import app.util.ParamUtil;

import java.util.List;

public class OrgInfoRequest extends BaseRequest {

    public String orgCode;//机构编码
    public String reqUserId;//请求人userId

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        ParamUtil.addParam("orgCode", orgCode, pairs);
        params.put("orgCode", orgCode);


        ParamUtil.addParam("reqUserId", reqUserId, pairs);
        params.put("reqUserId", reqUserId);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190728001";
    }
}
