/*
 * Handles the server's reply to an account-safety request. Result code -1 ends the session and
 * restarts from the loading screen, while 0, -999 and any other code leave everything unchanged.
 */
package app.ui.settings;

import android.content.Intent;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.activity.activity_loading.ActivityLoading;
import com.gardevo.activity.set_pack.ActiityAccountSafe;
import com.gardevo.application.PJIMApplication;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.model.MarkerModel;
import org.greenrobot.eventbus.EventBus;

public class ForceLogoutCallback implements HttpTask.ResponseCallback {
    public final ActiityAccountSafe activity;

    public ForceLogoutCallback(ActiityAccountSafe activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse object) {
        switch (object.code) {
            case 0:
                break;
            case -1:
                // The order is: the IM client logs out, a MarkerModel event goes to subscribers,
                // then the loading screen starts before this activity finishes.
                PIMManager.getInstance().getClientService().Logout();
                EventBus.getDefault().post(new MarkerModel());
                // The intent is started from the application context, which is not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required; "check" set to true is passed to the loading
                // screen.
                Intent intent = new Intent(PJIMApplication.instance.getApplicationContext(),
                        ActivityLoading.class);
                intent.putExtra("check", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PJIMApplication.instance.startActivity(intent);
                activity.finish();
                break;
            case -999:
                break;
        }
    }
}
