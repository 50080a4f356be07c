package app.category2;

import api.base.BaseRequest;

import java.util.List;

public class CategoryListRequest extends BaseRequest {
    @Override
    public List<k.a.a.a> buildParams() {
        // No parameters of its own; the list is cleared and returned empty.
        pairs.clear();
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190724001";
    }

}
