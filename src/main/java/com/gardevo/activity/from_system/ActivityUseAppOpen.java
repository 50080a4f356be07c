/*
 * Inherits all behaviour from ActivityShare and only replaces the title text once the parent's
 * onCreate has run.
 */
package com.gardevo.activity.from_system;

import android.os.Bundle;

import com.gardevo.R;
import com.gardevo.activity.activity_share.ActivityShare;

public class ActivityUseAppOpen extends ActivityShare {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.sendtoTa));
    }
}
