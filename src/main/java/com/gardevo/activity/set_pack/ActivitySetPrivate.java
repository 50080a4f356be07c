/*
 * Shows the privacy screen, whose single checkbox is unchecked when cardInfo.checkInfo is "0" and
 * checked for any other value. Changes made after that initial state are handled by
 * PrivacySwitchListener.
 */
package com.gardevo.activity.set_pack;

import android.os.Bundle;
import android.widget.CheckBox;

import com.gardevo.R;

import app.base.BaseActivity;
import app.businesscard.CardManager;
import app.ui.settings.PrivacySwitchListener;

// 私人设置
public class ActivitySetPrivate extends BaseActivity {
    public CheckBox openCheckInfoBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.yinsi));
        setContentView(R.layout.activity_set_privtae);

        openCheckInfoBox = (CheckBox) findViewById(R.id.openCheckInfo);

        // checkInfo must not be null here, because equals is called on it directly.
        if (CardManager.getInstance().cardInfo.checkInfo.equals("0")){
            openCheckInfoBox.setChecked(false);
        }else {
            openCheckInfoBox.setChecked(true);
        }
        // Attached after the initial state is set, so that setChecked call does not reach the
        // listener.
        openCheckInfoBox.setOnCheckedChangeListener(new PrivacySwitchListener(this));

    }
}
