/*
 * Settings screen with two checkboxes that toggle vibration and sound for incoming messages. Each
 * box starts from the matching static flag on PJIMApplication. A change updates that flag for the
 * running process and saves it to preferences under "virtial_msg" or "voice_msg", so the choice
 * persists.
 */
package com.gardevo.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gardevo.R;
import com.gardevo.application.PJIMApplication;
import app.base.BaseActivity;
import app.util.PrefsUtils;

public class ActivityReceiveMsgNoti extends BaseActivity {
    private CheckBox cb_virtial,cb_voice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_rec_msg);
        setTitleText("消息提醒");

        cb_virtial = findViewById(R.id.cb_virtial);
        cb_voice = findViewById(R.id.cb_voice);
        // The boxes are checked before their listeners are attached, so loading the current state
        // does not trigger a save.
        cb_virtial.setChecked(PJIMApplication.vibrateEnabled);
        cb_voice.setChecked(PJIMApplication.voiceEnabled);

        cb_virtial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PJIMApplication.vibrateEnabled = isChecked;
                PrefsUtils.saveBoolean("virtial_msg",isChecked);
            }
        });

        cb_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PJIMApplication.voiceEnabled = isChecked;
                PrefsUtils.saveBoolean("voice_msg",isChecked);
            }
        });
    }
}
