/*
 * Forwards taps to ActivityRemind.openNotificationSettings, passing the activity as the argument;
 * no state changes here.
 */
package app.ui.settings;

import android.view.View;

import com.gardevo.activity.set_pack.ActivityRemind;

public class RemindRefreshClickListener implements View.OnClickListener {
    public final ActivityRemind activity;

    public RemindRefreshClickListener(ActivityRemind activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityRemind.openNotificationSettings(activity);
    }
}
