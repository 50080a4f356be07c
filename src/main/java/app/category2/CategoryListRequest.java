/*
 * Requests the category list with no extra fields, so only HttpTask's token goes in the body.
 */
package app.category2;

import api.base.BaseRequest;

import java.util.List;
import app.http.RequestParam;

public class CategoryListRequest extends BaseRequest {
    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190724001";
    }

}
