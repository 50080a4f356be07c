/*
 * Holds app-wide constants, the service host taken from ServerUrls, and the root folder for app
 * files on external storage.
 */
package com.gardevo.utils;

import android.os.Environment;

import app.businesscard.ServerUrls;

public class ConfigApp {

    public static final String app_version = "1.0";//配置里面的版本号
    public static final String serviceIp = ServerUrls.imsHost;

    public static String getFilePathRoot(){
        // Ends with a slash so callers can append a file name directly.
        return  Environment.getExternalStorageDirectory().getPath()+"/AppData/";
    }
}
