/*
 * Forwards count changes from PendingCountTracker to the main activity, which redraws its badge
 * through updateBadge, as MainCountListener does.
 */
package app.main;

import com.gardevo.activity.activity_main.ActivityMain;

import app.util.PendingCountTracker;

public class MainUnreadListener implements PendingCountTracker.CountListener {
    public final ActivityMain mainActivity;

    public MainUnreadListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCountChanged() {
        mainActivity.updateBadge();
    }
}
