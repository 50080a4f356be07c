package app.validate;

import java.util.List;

import api.base.BaseRequest;

public class ValidateRequest extends BaseRequest {
    public String validateType; // 记录类型

    public ValidateRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190812002";
    }

    @Override
    public List<k.a.a.a> buildParams() {
        pairs.clear();
        String validateType = this.validateType;
        // Key spelled validateTpye, as ValidateRecord reads it; change both together.
        e.b.a.a.a.a("validateTpye", validateType, pairs);
        params.put("validateTpye", validateType);
        return pairs;
    }
}
