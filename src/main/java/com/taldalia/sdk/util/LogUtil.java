package com.taldalia.sdk.util;

import android.util.Log;

/**
 * The SDK's log switch. Lines below the chosen level are dropped; NOLOG drops all of them.
 */
public class LogUtil {
    public enum LogLevel {
        INFO, WARN, NOLOG
    }

    private static LogLevel level = LogLevel.INFO;

    public static void changeLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void i(String tag, String msg) {
        if (level == LogLevel.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (level != LogLevel.NOLOG) {
            Log.e(tag, msg);
        }
    }

    /**
     * Lines that must be kept whatever the level is (push registration and the like).
     */
    public static void SaveLog(String tag, String msg) {
        Log.w(tag, msg);
    }
}
