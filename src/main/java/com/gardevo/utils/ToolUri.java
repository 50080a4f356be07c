package com.gardevo.utils;

import android.content.Context;
import android.net.Uri;

import app.util.FileUtils;

public class ToolUri {

    /**
     * Local file path of a picked or shared uri (see FileUtils.getPath).
     */
    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
