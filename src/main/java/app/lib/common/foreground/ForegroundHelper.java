package app.lib.common.foreground;

import android.app.Activity;

import com.gardevo.application.PJIMApplication;

/**
 * Called by AppLifecycleTracker when the app comes to the foreground, right after it has
 * cancelled all of the app's notifications: the new-message notifications number from the start
 * of their range again.
 */
public class ForegroundHelper {
    public static void onForeground(Activity activity) {
        if (PJIMApplication.instance != null) {
            PJIMApplication.instance.notificationId = 100;
        }
    }
}
