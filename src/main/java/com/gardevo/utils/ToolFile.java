package com.gardevo.utils;

import android.content.Context;

import java.io.File;

import app.util.FileUtils;
import d.u.AppUtils;

/**
 * The app's folders (each ends with "/" and is created when missing) and opening a downloaded apk.
 */
public class ToolFile {

    /**
     * Voice, video and downloaded files.
     */
    public static String getVoiceRoot(Context context) {
        return AppUtils.voiceDir(context);
    }

    /**
     * Images: saved pictures, start-screen pictures.
     */
    public static String getImgRoot(Context context) {
        return AppUtils.imageDir(context);
    }

    /**
     * Other files; clearing the cache deletes this folder.
     */
    public static String getFileRoot(Context context) {
        File dir = new File(context.getExternalFilesDir("alldataroot"), "file");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + "/";
    }

    /**
     * Opens the system installer when the file is an apk; any other file is left alone.
     */
    public static void openIfAPK(Context context, File file) {
        if (file.getName().toLowerCase().endsWith(".apk")) {
            FileUtils.installApk(context, file);
        }
    }
}
