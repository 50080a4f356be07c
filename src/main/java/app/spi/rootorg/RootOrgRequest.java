/*
 * Request sending rootOrg and then oprUserId from its public fields into both the pairs list and
 * the params map, under the service code in getPath.
 */
package app.spi.rootorg;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

import java.util.List;

public class RootOrgRequest extends BaseRequest {
    public String rootOrg;
    public String oprUserId;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        StringHelper.addParam("rootOrg", rootOrg,pairs);
        params.put("rootOrg", rootOrg);
        StringHelper.addParam("oprUserId", oprUserId, pairs);
        params.put("oprUserId", oprUserId);
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190719001";
    }
}
