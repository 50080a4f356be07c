/*
 * Obtains an HMS push token for this app, registers it with PIMManager's client service and logs
 * the token.
 */
package app.main;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_main.ActivityMain;
import com.huawei.agconnect.config.AGConnectServicesConfig;

public class HuaweiPushTask implements Runnable {
    public final ActivityMain mainActivity;

    public HuaweiPushTask(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        try {
            // The app id comes from the AGConnect config bundled with the app; "HCM" is the scope
            // passed with it to getToken.
            String app_id = AGConnectServicesConfig.fromContext(mainActivity).getString("client/app_id", null);
            String token = HmsInstanceId.getInstance(mainActivity).getToken(app_id, "HCM");
            PIMManager.getInstance().getClientService().RegPushAndroid(2, token, mainActivity.getPackageName(), false, 0, 0);
            LogUtil.i("znh_push", "huawei_push=" + token);
        } catch (ApiException api_ex) {
            api_ex.printStackTrace();
            LogUtil.i("znh_push", "huawei_push-err " + api_ex.getMessage());
        }
    }
}
