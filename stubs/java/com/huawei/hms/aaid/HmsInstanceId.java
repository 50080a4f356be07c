// Stand-in for Huawei HMS push's HmsInstanceId (HMS Core is not served). The device's push
// registry: getToken issues a token for the app id and scope the first time it is asked and gives
// the same one until deleteToken drops it; the next getToken then issues a new one.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HmsInstanceId {
    /** Tokens of this device, by package, app id and scope. */
    private static final Map<String, String> tokens = new HashMap<>();

    private final String pkg;

    private HmsInstanceId(String pkg) {
        this.pkg = pkg;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getPackageName());
    }

    public String getToken(String appId, String scope) throws ApiException {
        synchronized (tokens) {
            String key = pkg + "/" + appId + "/" + scope;
            String token = tokens.get(key);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(key, token);
            }
            return token;
        }
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        synchronized (tokens) {
            tokens.remove(pkg + "/" + appId + "/" + scope);
        }
    }
}
