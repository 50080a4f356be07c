/*
 * Builds the group save parameters: groupName, isvalidate, remark, groupType and recvUserIds are
 * each passed to ParamUtil.addParam with pairs and put into params. getPath returns the same path
 * as GroupCreateRequest, which also sends groupPhoto.
 */
package app.groupSave;

import api.base.BaseRequest;
import app.http.RequestParam;
import app.util.ParamUtil;

import java.util.List;

public class GroupSaveRequest extends BaseRequest {

    public String groupName;
    /**
     * Sent under the key isvalidate and stays "1" unless a caller changes it.
     */
    public String isValidate = "1";
    public String groupType;
    public String recvUserIds;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        ParamUtil.addParam("groupName", groupName, pairs);
        params.put("groupName", groupName);


        ParamUtil.addParam("isvalidate", isValidate, pairs);
        params.put("isvalidate", isValidate);

        ParamUtil.addParam("remark", null, pairs);
        params.put("remark", null);

        ParamUtil.addParam("groupType", groupType, pairs);
        params.put("groupType", groupType);

        ParamUtil.addParam("recvUserIds", recvUserIds, pairs);
        params.put("recvUserIds", recvUserIds);


        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190914001";
    }
}
