/*
 * Holds the fields for creating a group and turns them into parameters: groupName, isvalidate,
 * remark, groupType, recvUserIds and groupPhoto are each passed to ParamUtil.addParam with pairs
 * and put into params, in that order. The public fields have to be set before buildParams is
 * called.
 */
package app.groupCreate;

import api.base.BaseRequest;
import app.http.RequestParam;
import app.util.ParamUtil;

import java.util.List;

public class GroupCreateRequest extends BaseRequest {

    public String groupName;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        ParamUtil.addParam("groupName", groupName, pairs);
        params.put("groupName", groupName);


        ParamUtil.addParam("isvalidate", isValidate, pairs);
        params.put("isvalidate", isValidate);

        // remark is always sent with a null value, since the request has no field for it.
        ParamUtil.addParam("remark", null, pairs);
        params.put("remark", null);

        ParamUtil.addParam("groupType", groupType, pairs);
        params.put("groupType", groupType);

        ParamUtil.addParam("recvUserIds", recvUserIds, pairs);
        params.put("recvUserIds", recvUserIds);

        ParamUtil.addParam("groupPhoto", groupPhoto, pairs);
        params.put("groupPhoto", groupPhoto);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190914001";
    }

    public String isValidate = "1";
    ;
    public String groupType;
    ;
    public String recvUserIds;
    ;
    public String groupPhoto;//群头像
}
