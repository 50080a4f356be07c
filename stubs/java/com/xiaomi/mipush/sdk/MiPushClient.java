// Stand-in for Xiaomi MiPush's MiPushClient (the MiPush SDK is not served). There is no push
// server here: registering and setting an alias reach nothing, so no token ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }
}
