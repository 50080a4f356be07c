/*
 * Opens PhotoViewActivity for one image, passing its path under "path" and a "net" flag set to
 * true.
 */
package com.gardevo.widget;

import android.content.Context;
import android.content.Intent;

import com.gardevo.activity.PhotoViewActivity;

public class ToolImageSc {
    public static void toAcitivty(Context context, String path) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("net", true);
        context.startActivity(intent);
    }
}
