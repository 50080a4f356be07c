package com.gardevo.util_ysy;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Height of the visible window of the main screen, taken when it is created.
 */
public class ToolScreen {
    private static ToolScreen instance;
    public int rootViewHight;

    public static ToolScreen getInstance() {
        if (instance == null) {
            instance = new ToolScreen();
        }
        return instance;
    }

    public void setRootViewHight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        rootViewHight = rect.height();
    }
}
