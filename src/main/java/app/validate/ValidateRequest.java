/*
 * Builds a request for a fixed path with a single validation-type parameter.
 */
package app.validate;

import java.util.List;

import api.base.BaseRequest;
import app.util.ParamUtil;
import app.http.RequestParam;

public class ValidateRequest extends BaseRequest {
    public String validateType; // 记录类型

    public ValidateRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190812002";
    }

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        String validateType = this.validateType;
        // The key is spelled validateTpye, unlike the field name, and ValidateRecord reads the
        // same spelling back.
        ParamUtil.addParam("validateTpye", validateType, pairs);
        params.put("validateTpye", validateType);
        return pairs;
    }
}
