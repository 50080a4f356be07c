/*
 * Completes a logout once the server replies. On success it logs the IM client out, removes the
 * Huawei push token on EMUI devices and opens the login screen; on failure it closes the progress
 * dialog and shows the server's message.
 */
package app.ui.settings;

import android.content.Intent;

import com.huawei.hms.aaid.HmsInstanceId;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.activity.set_pack.ActivitySet;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.util.FileUtils;
import com.huawei.agconnect.config.AGConnectServicesConfig;

public class LogoutResultCallback implements HttpTask.ResponseCallback {
    public final ActivitySet activity;

    public LogoutResultCallback(ActivitySet activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse obj) {
        if (obj.code == 0) {
            PIMManager.getInstance().getClientService().Logout();
            // 退出注销华为推送
            try {
                // EMUI is detected by checking these system property names; because the check runs
                // inside the try, a failure here just skips the push cleanup.
                boolean isEmui = FileUtils.isEmui(new String[]{
                        "ro.build.version.emui",
                        "ro.build.hw_emui_api_level",
                        "ro.confg.hw_systemversion"});

                if (isEmui) {//如果是华为手机
                    // The app id is read from the AGConnect config, and deleteToken with scope
                    // "HCM" removes this device's push token.
                    String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id", null);
                    String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                    HmsInstanceId.getInstance(activity).deleteToken(appId, "HCM");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This line is reached even when the push cleanup threw, so a successful reply always
            // ends on the login screen.
            Intent intent = new Intent(activity, ActivityYSYLogin.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.closeProgressDialog();
            activity.showToast(obj.message);
        }
    }
}
