/*
 * Acts on a response code. Codes 0 and -999, like any unlisted code, are ignored. Code -1 logs the
 * IM client out, posts a MarkerModel event on the default EventBus, and opens ActivityLoading with
 * the "check" extra set to true.
 */
package app.util;

import android.content.Intent;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.activity.activity_loading.ActivityLoading;
import com.gardevo.application.PJIMApplication;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.model.MarkerModel;
import org.greenrobot.eventbus.EventBus;

public class LogoutHandler implements HttpTask.ResponseCallback {
    /**
     * The tracker argument is not kept.
     */
    public LogoutHandler(AppLifecycleTracker appLifecycleTracker) {
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        switch (baseResponse.code) {
            case 0:
            case -999:
                break;
            case -1:
                PIMManager.getInstance().getClientService().Logout();
                EventBus.getDefault().post(new MarkerModel());
                Intent intent = new Intent(PJIMApplication.instance.getApplicationContext(), ActivityLoading.class);
                intent.putExtra("check", true);
                // This flag is required because the activity is started from the application
                // context rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PJIMApplication.instance.startActivity(intent);
                break;
        }
    }
}
