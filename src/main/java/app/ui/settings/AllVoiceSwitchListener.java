/*
 * Persists the all-voice switch and mirrors it into a static application flag, so code reading
 * that flag sees the change at once without rereading preferences.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import com.gardevo.activity.set_pack.ActivityRemind;
import com.gardevo.application.PJIMApplication;

import app.util.PrefsUtils;

public class AllVoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivityRemind activity;

    public AllVoiceSwitchListener(ActivityRemind activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsUtils.saveBoolean("all_voice", isChecked);
        PJIMApplication.allVoiceEnabled = isChecked;
    }
}
