package com.gardevo.activity.localimage;

import android.content.Context;

/**
 * Screen width and dp conversion for the picker grid.
 */
public class SizeUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
