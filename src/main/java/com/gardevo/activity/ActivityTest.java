/*
 * Screen with no layout or behaviour of its own beyond the base activity's onCreate.
 */
package com.gardevo.activity;

import android.os.Bundle;

import com.gardevo.base.ActivitySubBase;

public class ActivityTest extends ActivitySubBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
