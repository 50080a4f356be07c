/*
 * Builds a request for a fixed path carrying infoId, myUserId and oprFlag. oprFlag defaults to
 * "1".
 */
package app.info;

import api.base.BaseRequest;

import java.util.List;
import app.util.ParamUtil;
import app.http.RequestParam;

public class InfoRequest extends BaseRequest {
    public String infoId; // 资讯id
    public String myUserId; // 当前登录用户id
    public String oprFlag = "1"; // 操作标记

    public InfoRequest() {

    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611009";
    }

    @Override
    public List<RequestParam> buildParams() {
        // Clearing makes each call rebuild the three parameters in the same order. Every value is
        // also put into params under the same name.
        pairs.clear();
        String infoId = this.infoId;
        ParamUtil.addParam("infoId", infoId, pairs);
        params.put("infoId", infoId);

        String myUserId = this.myUserId;
        ParamUtil.addParam("myUserId", myUserId, pairs);
        params.put("myUserId", myUserId);

        String oprFlag = this.oprFlag;
        ParamUtil.addParam("oprFlag", oprFlag, pairs);
        params.put("oprFlag", oprFlag);

        return pairs;
    }
}
