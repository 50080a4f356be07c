package app.util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.businesscard.CardManager;
import app.core.util.event.AppForegroundEvent;
import e.i.f.f0.token.TokenCheckParser;
import e.i.f.f0.token.TokenCheckRequest;
import app.lib.common.foreground.ForegroundHelper;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.activity.fingerprintlock.ActiityFigerPrintLock;

import org.json.JSONArray;
import org.greenrobot.eventbus.EventBus;

/**
 * Counts started and created activities across the whole app. The started count crossing zero
 * marks the switch between foreground and background.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static AppLifecycleTracker instance;

    public int startedCount = 0;
    public int createdCount = 0;

    public boolean inBackground = false;

    public static AppLifecycleTracker getInstance() {
        if (instance == null)
            instance = new AppLifecycleTracker();
        return instance;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ++createdCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start after every activity has stopped runs this block. startedCount is
        // still 0 inside it because the increment comes after.
        if (startedCount == 0) {
            Log.i("app", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
            inBackground = false;
            NotificationManager notManager = (NotificationManager) activity.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            // Clears every notification the app has posted once the app comes to the front.
            notManager.cancelAll();

            ForegroundHelper.onForeground(activity);
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                Log.i("app_act", "app 切换到前台");
                if (info != null && info.isAvailable()) {
                    Log.i("app_act", "app 切换到前台------网络可用");
                    // The token check runs only when a token is stored and the active network
                    // reports available.
                    if (!TextUtils.isEmpty(CardManager.getInstance().token))
                        new TokenCheckRequest().send(new TokenCheckParser(), new LogoutHandler(this));
                    PIMManager.getInstance().getClientService().NotifyNetworkStatus(true);

                } else {
                    Log.i("app_act", "app 切换到前台------网络不可用");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            EventBus.getDefault().post(new AppForegroundEvent());


            try {
                // "noti" holds a JSON array of notification ids as strings. Each id is parsed and
                // cancelled on its own, so one bad entry does not stop the rest.
                String notIds = PrefsUtils.getString("noti");
                if (!TextUtils.isEmpty(notIds)) {
                    JSONArray array = new JSONArray(notIds);
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            notManager.cancel(Integer.parseInt(array.getString(i)));
                            Log.i("app_noti_id", "delete noti id=" + array.getString(i));
                        } catch (Exception ex2) {
                        }
                    }
                    // The stored list is emptied even if some entries failed to parse.
                    PrefsUtils.saveObject("noti", "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // The fingerprint lock is considered only when a user id is stored.
            if (!TextUtils.isEmpty(CardManager.getInstance().cardInfo.userId))
                ActiityFigerPrintLock.launchIfLocked(activity);
        }

        ++startedCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement, so only the stop that brings the count back to zero flags the app as in
        // background.
        if (--startedCount == 0) {
            Log.i("app", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
            inBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Reaching zero means every created activity has been destroyed. It is only logged here.
        --createdCount;
        if (createdCount == 0) {
            Log.i("app", "app destory");
        }
    }
}
