/*
 * Builds the parameters for the request sent to the path from getPath. buildParams copies each
 * public field into both the pairs list and the params map under the field's own name, so callers
 * set the fields first and then build.
 */
package e.i.f.f0.collect;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

import java.util.List;

public class CollectRequest extends BaseRequest {
    public String collectType = "1";//收藏类型
    public String title = "";
    public String content = "";
    public String file = "";
    public String remark = "";
    public int isEdit = 0;
    public String conid = "";


    public CollectRequest() {

    }

    @Override
    public List<RequestParam> buildParams() {
        // pairs is cleared first so that repeated builds return only this call's seven entries.
        pairs.clear();

        StringHelper.addParam("collectType", collectType, pairs);
        params.put("collectType", collectType);

        StringHelper.addParam("title", title, pairs);
        params.put("title", title);

        StringHelper.addParam("content", content, pairs);
        params.put("content", content);

        StringHelper.addParam("file", file, pairs);
        params.put("file", file);

        StringHelper.addParam("remark", remark, pairs);
        params.put("remark", remark);

        // isEdit is an int, so it goes through StringHelper.concat to get the string form that
        // addParam and params take.
        String str = StringHelper.concat(new StringBuilder(), isEdit, "");
        StringHelper.addParam("isEdit", str, pairs);
        params.put("isEdit", str);

        StringHelper.addParam("conid", conid, pairs);
        params.put("conid", conid);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190716007";
    }

}
