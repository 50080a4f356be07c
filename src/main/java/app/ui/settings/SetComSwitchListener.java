/*
 * Stores the switch state under the "checkNewVersion" preference on every change; nothing is sent
 * to the server and the activity is not touched.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import com.gardevo.activity.set_pack.ActivitySetCom;

import app.util.PrefsUtils;

public class SetComSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivitySetCom activity;

    public SetComSwitchListener(ActivitySetCom activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        PrefsUtils.saveBoolean("checkNewVersion", checked);
    }
}
