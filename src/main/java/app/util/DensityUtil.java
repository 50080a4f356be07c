/*
 * Converts dp to pixels with the display density; the int variants round to the nearest pixel, and
 * each alias forwards to dp2px.
 */
package app.util;

import android.content.Context;

/**
 * dp to pixels by the screen density.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // 10 dp at density 2.75 is 27.5; adding 0.5 before truncating gives 28.
        return (int) (toPx(context, dp) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float toPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
