/*
 * Builds the fields for updating a friend entry under the keys as spelled here: frientUserId,
 * frientUserName, importantFlag, shieldingTpye and topFlag. topFlag defaults to "1" and
 * shieldingType to an empty string.
 */
package app.friend.update;

import api.base.BaseRequest;

import app.util.ParamUtil;

import java.util.List;
import app.http.RequestParam;

public class FriendUpdateRequest extends BaseRequest {
    public String friendUserId;
    public String friendUserName;
    public String topFlag = "1";
    public String shieldingType = "";

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        String keyFriendUserId = "frientUserId";
        ParamUtil.addParam(keyFriendUserId, friendUserId, pairs);
        params.put(keyFriendUserId, friendUserId);

        String keyFriendUserName = "frientUserName";
        ParamUtil.addParam(keyFriendUserName, friendUserName, pairs);
        params.put(keyFriendUserName, friendUserName);

        String keyImportantFlag = "importantFlag";
        // The value is always null, and HttpTask skips null values, so importantFlag never reaches
        // the request body; params still records the key with a null value.
        ParamUtil.addParam(keyImportantFlag, null, pairs);
        params.put(keyImportantFlag, null);

        String keyShieldingType = "shieldingTpye";
        // HttpTask drops only null values, not empty strings, so the empty default is not filtered
        // there.
        ParamUtil.addParam(keyShieldingType, shieldingType, pairs);
        params.put(keyShieldingType, shieldingType);

        String keyTopFlag = "topFlag";
        ParamUtil.addParam(keyTopFlag, topFlag, pairs);
        params.put(keyTopFlag, topFlag);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611003";
    }

}
