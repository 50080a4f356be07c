package app.home;

import java.util.List;

import api.base.BaseRequest;

public class HomeRequest extends BaseRequest {
    /**
     * Defaults to 1; sent as text under "type" in both pairs and params.
     */
    public int type = 1;

    @Override
    public String getPath() {
        return "/spi?code=S20200522002";
    }

    @Override
    public List<k.a.a.a> buildParams() {
        pairs.clear();
        String typeString = e.b.a.a.a.a(new StringBuilder(), type, "");
        e.b.a.a.a.a("type", typeString, pairs);
        params.put("type", typeString);
        return pairs;
    }

}
