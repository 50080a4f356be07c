/*
 * Registers a push identifier with the messaging client through RegPushAndroid, picking a numeric
 * channel code from the device maker. The code is 3 for Xiaomi, 2 for Huawei and 4 for any other
 * device.
 */
package com.gardevo.utils;

import android.content.Context;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;

public class ToolUpPush {

    /**
     * 推送注册
     */
    public static void upServicePushToken(Context context, String sToken) {
        // Xiaomi is tested before Huawei, so a device that reports as both gets code 3.
        if (OSHelper.isXiaomi()) {
            PIMManager.getInstance().getClientService().RegPushAndroid(3, sToken, context.getPackageName(), false, 0, 0);
        } else if (OSHelper.isHuawei()) {
            PIMManager.getInstance().getClientService().RegPushAndroid(2, sToken, context.getPackageName(), false, 0, 0);
        }
        else {
            PIMManager.getInstance().getClientService().RegPushAndroid(4, sToken, context.getPackageName(), false, 0, 0);
        }
    }

    /**
     * 推送注册
     */
    public static void upServicePushTokenOnlyXiaomi(Context context) {
        // This variant sends the current user's id, turned into text, in place of a device token.
        // It only chooses between codes 3 and 4, so Huawei devices register with code 4 here.
        if (OSHelper.isXiaomi()) {
            PIMManager.getInstance().getClientService().RegPushAndroid(3, ConfigAppInfo.getInstance().getUserInfo().userId + "", context.getPackageName(), false, 0, 0);
            LogUtil.SaveLog("push", " push up service 3 " + ConfigAppInfo.getInstance().getUserInfo().userId);
        } else {
            LogUtil.SaveLog("push", " push up service 4 " + ConfigAppInfo.getInstance().getUserInfo().userId);
            PIMManager.getInstance().getClientService().RegPushAndroid(4, ConfigAppInfo.getInstance().getUserInfo().userId + "", context.getPackageName(), false, 0, 0);
        }
    }
}
