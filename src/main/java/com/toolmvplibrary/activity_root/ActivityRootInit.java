package com.toolmvplibrary.activity_root;

import android.os.Bundle;

/**
 * Activity base for screens that give their layout by id: sets the layout, then lets the screen
 * look up its views (initView) and start its work (initData), after the presenter is attached.
 */
public abstract class ActivityRootInit extends ActivityRoot {

    public abstract int setCutLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setCutLayout());
        initView();
        initData();
    }
}
