/*
 * Parameterless request: buildParams returns the inherited pairs list emptied, and getPath picks
 * the service by code.
 */
package app.spi.sync;

import api.base.BaseRequest;
import app.http.RequestParam;

import java.util.List;

public class SyncRequest extends BaseRequest {
    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190527006";
    }
}
