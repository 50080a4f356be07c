package app.list;

import api.base.BaseRequest;

import java.util.List;

/**
 * Sends no parameters; clearing pairs makes every call return an empty list.
 */
public class ListRequest extends BaseRequest {
    public ListRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611017";
    }

    @Override
    public List<k.a.a.a> buildParams() {
        pairs.clear();
        return pairs;
    }
}
