package com.gardevo.utils;

import app.util.AppLifecycleTracker;

/**
 * Whether the app is in the foreground, as AppLifecycleTracker counts its started activities.
 */
public class SimpleActivityLifecycle {
    private static SimpleActivityLifecycle instance;

    public static SimpleActivityLifecycle getInstance() {
        if (instance == null) {
            instance = new SimpleActivityLifecycle();
        }
        return instance;
    }

    public boolean isForeground() {
        return !AppLifecycleTracker.getInstance().inBackground;
    }
}
