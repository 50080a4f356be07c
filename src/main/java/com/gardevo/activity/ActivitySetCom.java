/*
 * General settings screen with one checkbox, plus a helper that switches the locale of this
 * activity's resources.
 */
package com.gardevo.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;

import java.util.Locale;

public class ActivitySetCom extends ActivitySubBase {


    CheckBox checkNewVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTitleText("通用");
        setContentView(R.layout.activity_set_com);
        // initVeiw runs first so that checkNewVersion is assigned before initEvent attaches a
        // listener to it.
        initVeiw();
        initEvent();
    }

    private void initEvent() {
        checkNewVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

    }

    private void initVeiw() {
        checkNewVersion = findViewById(R.id.checkNewVersion);
    }


    /**
     * Replaces the locale in the activity's current Resources configuration and pushes it back
     * with updateConfiguration. Later string lookups use the new locale, while views already
     * inflated keep the text they were given.
     */
    public void chooseLanguage(Locale locale){
        Resources resources =  this.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }
}
