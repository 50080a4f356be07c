package com.gardevo.util_ysy;

import android.content.Context;
import android.net.Uri;

import app.util.FileUtils;

/**
 * Local path of a file the user picked or recorded.
 */
public class FileChooseUtil {
    private Context context;

    private FileChooseUtil(Context context) {
        this.context = context;
    }

    public static FileChooseUtil getInstance(Context context) {
        return new FileChooseUtil(context);
    }

    public String getChooseFileResultPath(Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
