/*
 * Sends a request with no parameters to the path from getPath; buildParams only clears pairs, so
 * the list it returns is always empty.
 */
package e.i.f.f0.token;

import api.base.BaseRequest;
import app.http.RequestParam;

import java.util.List;

public class TokenCheckRequest extends BaseRequest {
    @Override
    public String getPath() {
        return "/spi?code=S20200527002";
    }

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        return pairs;
    }
}
