/*
 * Sends a single parameter, parentOrgCode, to the path from getPath, adding it to both pairs and
 * params.
 */
package e.i.f.f0.org;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

import java.util.List;

public class ParentOrgRequest extends BaseRequest {
    /**
     * Has no default, so it stays null unless the caller sets it before buildParams.
     */
    public String parentOrgCode;

    @Override
    public String getPath() {
        return "/spi?code=S20190611008";
    }

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        StringHelper.addParam("parentOrgCode", parentOrgCode, pairs);
        params.put("parentOrgCode", parentOrgCode);

        return pairs;
    }
}
