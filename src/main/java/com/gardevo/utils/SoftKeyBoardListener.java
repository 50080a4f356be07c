package com.gardevo.utils;

import android.app.Activity;

import app.util.KeyboardHeightWatcher;

/**
 * Tells when the soft keyboard opens or closes on an activity (see KeyboardHeightWatcher).
 */
public class SoftKeyBoardListener {

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        KeyboardHeightWatcher.attach(activity, listener);
    }

    public interface OnSoftKeyBoardChangeListener extends KeyboardHeightWatcher.KeyboardListener {
    }
}
