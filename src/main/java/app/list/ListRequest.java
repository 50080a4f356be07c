/*
 * Describes a request for a fixed path with no parameters, so buildParams returns an empty list.
 */
package app.list;

import api.base.BaseRequest;

import java.util.List;
import app.http.RequestParam;

public class ListRequest extends BaseRequest {
    public ListRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611017";
    }

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        return pairs;
    }
}
