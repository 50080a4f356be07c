/*
 * Forwards pending-state changes from PendingCountTracker to the main activity, which refreshes
 * its tab badge through updateBadge.
 */
package app.main;

import com.gardevo.activity.activity_main.ActivityMain;

import app.util.PendingCountTracker;

public class MainCountListener implements PendingCountTracker.PendingCallback {
    public final ActivityMain mainActivity;

    public MainCountListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPendingChanged() {
        mainActivity.updateBadge();
    }
}
