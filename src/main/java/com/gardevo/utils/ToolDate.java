package com.gardevo.utils;

import app.util.TimeFormatter;

/**
 * Times shown in the chat lists; both take milliseconds.
 */
public class ToolDate {

    /**
     * Time of a recent-chat row: "HH:mm" today, else "MM-dd".
     */
    public static String getTime(long time) {
        return TimeFormatter.formatShortTime(time);
    }

    /**
     * Time above a chat message: "HH:mm" today, "MM-dd HH:mm" this year, else the full date.
     */
    public static String getTimeChat(long time) {
        return TimeFormatter.formatSmartTime(time);
    }
}
