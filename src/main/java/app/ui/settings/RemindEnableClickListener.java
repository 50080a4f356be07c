/*
 * Sets isSettingStart before opening the activity's time picker, so the code handling the picked
 * time knows this button opened it.
 */
package app.ui.settings;

import android.view.View;

import com.gardevo.activity.set_pack.ActivityRemind;

public class RemindEnableClickListener implements View.OnClickListener {
    public final ActivityRemind activity;

    public RemindEnableClickListener(ActivityRemind activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isSettingStart = true;
        activity.showTimePicker();
    }
}
