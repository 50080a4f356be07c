package com.gardevo.activity.set_pack;

import android.os.Bundle;
import android.widget.CheckBox;

import com.gardevo.R;

import app.base.BaseActivity;
import app.util.PrefsUtils;
import app.ui.settings.SetComSwitchListener;

//设置界面的通用界面
public class ActivitySetCom extends BaseActivity {
    public CheckBox checkNewVersionBox;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.comuse));
        setContentView(R.layout.activity_set_com);
        checkNewVersionBox = (CheckBox) findViewById(R.id.checkNewVersion);
        // The stored choice is shown before the listener is set, so the listener only sees user
        // changes.
        checkNewVersionBox.setChecked(PrefsUtils.getBoolean("checkNewVersion", true));
        checkNewVersionBox.setOnCheckedChangeListener(new SetComSwitchListener(this));
    }
}
