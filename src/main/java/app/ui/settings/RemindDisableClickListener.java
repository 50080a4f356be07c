/*
 * Opens the activity's time picker with isSettingStart cleared, so the activity can tell this
 * button opened it rather than the one that sets the flag.
 */
package app.ui.settings;

import android.view.View;

import com.gardevo.activity.set_pack.ActivityRemind;

public class RemindDisableClickListener implements View.OnClickListener {
    public final ActivityRemind activity;

    public RemindDisableClickListener(ActivityRemind activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isSettingStart = false;
        activity.showTimePicker();
    }
}
