/*
 * Describes a category-list request with a fixed path and no parameters.
 */
package app.category;

import java.util.List;

import api.base.BaseRequest;
import app.http.RequestParam;

public class CategoryRequest extends BaseRequest {
    public CategoryRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190528001";
    }

    @Override
    public List<RequestParam> buildParams() {
        // Clearing leaves the returned list empty on every call.
        pairs.clear();
        return pairs;
    }
}
