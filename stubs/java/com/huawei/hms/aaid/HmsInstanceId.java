// Stand-in for Huawei HMS push's HmsInstanceId (HMS Core is not served). There is no push
// server here, so no token is ever issued: getToken gives an empty token, as HMS does when the
// token is only delivered later, and deleteToken has nothing to delete.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        return "";
    }

    public void deleteToken(String appId, String scope) throws ApiException {
    }
}
